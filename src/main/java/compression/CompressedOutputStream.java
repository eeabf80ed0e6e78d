package compression;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Compresses in parallel: the input is cut into blocks of blockSize x 100 KB, each block is
 * compressed on one of threadCount workers into its own gzip member, and the members are written
 * in input order (a series of gzip members is itself one gzip stream). windowBits is kept for the
 * callers' settings; java.util.zip always deflates with a 32 KB window.
 */
public final class CompressedOutputStream extends FilterOutputStream {
    private final int blockBytes;
    public final int windowBits;
    private final int level;
    private final int threadCount;
    private final ExecutorService workers;
    private final ArrayDeque<Future<byte[]>> pending = new ArrayDeque<>();
    private byte[] block;
    private int filled;
    private boolean closed;

    public CompressedOutputStream(OutputStream out, int threadCount, int blockSize, int windowBits, int level) {
        super(out);
        this.threadCount = Math.max(1, threadCount);
        this.blockBytes = Math.max(1, blockSize) * 100 * 1024;
        this.windowBits = windowBits;
        this.level = level;
        this.workers = Executors.newFixedThreadPool(this.threadCount);
        this.block = new byte[blockBytes];
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (closed) {
            throw new IOException("Stream closed");
        }
        while (len > 0) {
            int n = Math.min(len, blockBytes - filled);
            System.arraycopy(b, off, block, filled, n);
            filled += n;
            off += n;
            len -= n;
            if (filled == blockBytes) {
                submitBlock();
            }
        }
    }

    private void submitBlock() throws IOException {
        if (filled == 0) {
            return;
        }
        final byte[] data = block;
        final int length = filled;
        block = new byte[blockBytes];
        filled = 0;
        pending.add(workers.submit(() -> gzipMember(data, length, level)));
        // At most one block per worker waits in memory beyond the ones being compressed.
        while (pending.size() > threadCount * 2) {
            writeNext();
        }
    }

    private void writeNext() throws IOException {
        try {
            out.write(pending.poll().get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (ExecutionException e) {
            throw new IOException(e.getCause());
        }
    }

    @Override
    public void flush() throws IOException {
        submitBlock();
        while (!pending.isEmpty()) {
            writeNext();
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            flush();
        } finally {
            closed = true;
            workers.shutdown();
            out.close();
        }
    }

    /** One gzip member (RFC 1952) holding the first length bytes of data. */
    static byte[] gzipMember(byte[] data, int length, int level) {
        ByteArrayOutputStream member = new ByteArrayOutputStream(length / 2 + 32);
        member.write(new byte[]{0x1f, (byte) 0x8b, 8, 0, 0, 0, 0, 0, 0, (byte) 0xff}, 0, 10);
        Deflater deflater = new Deflater(level, true);
        try {
            deflater.setInput(data, 0, length);
            deflater.finish();
            byte[] buffer = new byte[64 * 1024];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                member.write(buffer, 0, n);
            }
        } finally {
            deflater.end();
        }
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        writeIntLE(member, (int) crc.getValue());
        writeIntLE(member, length);
        return member.toByteArray();
    }

    private static void writeIntLE(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >>> 8);
        out.write(value >>> 16);
        out.write(value >>> 24);
    }
}
