/*
 * Lets callers list a PDF's pages and borrow rendering objects for one file while other callers
 * use the same file. The constructor opens one renderer to learn the page count. loadPages then
 * builds a PdfPage per index. Every openRenderer must be paired with releaseRenderer, and every
 * PDDocument marked busy must go back through the static release. checkAnnotations runs a byte
 * scan only once and parses the file only when that scan matches; the parsed document it creates
 * becomes the first pooled PDDocument.
 */
package pdf.render;

import app.common.util.AppUtils;
import app.common.util.CollectionUtils2;
import app.util.range.IndexProgression;
import app.util5.AppUtilsKt;
import app.util5.TiffIoUtils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentCatalog;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pools PdfRenderer and PDDocument instances for one file. Each map value records whether an
 * entry is in use, and each pool has its own lock. close disposes idle entries at once. Busy ones
 * are disposed when they are released.
 */
public final class PdfDocument implements AutoCloseable {
    public final Path file;
    /**
     * Set by close and never cleared. releaseRenderer and release read it to decide between
     * returning an instance to the pool and disposing it.
     */
    public boolean closed;

    // Renderer -> whether it is currently in use
    public final LinkedHashMap<PdfRenderer, Boolean> renderers;
    public final ReentrantLock rendererLock;

    /**
     * Taken from the renderer opened in the constructor and fixed for the object's lifetime.
     */
    public final int pageCount;

    /**
     * Makes checkAnnotations scan the file at most once. It is set before the scan, so a scan that
     * throws is not retried.
     */
    public boolean scanned;
    /**
     * Cached scan result. It starts false and can only turn true.
     */
    public boolean hasAnnotations;

    // Parsed document -> whether it is currently in use
    public final LinkedHashMap<PDDocument, Boolean> documents;
    public final ReentrantLock documentLock;

    public PdfDocument(Path file) {
        this.file = file;

        renderers = new LinkedHashMap<>();
        rendererLock = new ReentrantLock();

        PdfRenderer pdfRenderer;
        try {
            // One renderer is opened up front to read the page count and stays idle in the pool.
            // An IOException leaves the constructor unchecked.
            pdfRenderer = newRenderer(file);
        } catch (IOException e) {
            throw rethrow(e);
        }
        // The first renderer goes in as idle, so the first openRenderer reuses it instead of
        // opening the file again.
        pageCount = pdfRenderer.getPageCount();
        renderers.put(pdfRenderer, false);

        documents = new LinkedHashMap<>();
        documentLock = new ReentrantLock();
    }

    @Override
    public final void close() {
        // The flag is set before idle entries are disposed, so anything released from here on is
        // closed instead of pooled.
        closed = true;
        closeUnused();
    }

    // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY. The descriptor is closed again when no
    // renderer can be made from it.
    private static PdfRenderer newRenderer(Path file) throws IOException {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file.toFile(), ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            return new PdfRenderer(fd);
        } catch (Throwable e) {
            TiffIoUtils.closeSuppressed(fd, e);
            throw e;
        }
    }

    /**
     * Returns the first idle renderer in insertion order and marks it busy. When none is idle, it
     * opens a new one and adds it as busy. For example, {A: busy, B: idle} hands out B, while {A:
     * busy} opens C. The pool therefore grows to the largest number of renderers in use at once.
     * The file is opened while the lock is held.
     */
    public final PdfRenderer openRenderer() {
        ReentrantLock lock = rendererLock;
        lock.lock();

        PdfRenderer renderer;

        try {
            LinkedHashMap<PdfRenderer, Boolean> map = renderers;
            renderer = null;

            for (Map.Entry<PdfRenderer, Boolean> entry : map.entrySet()) {
                PdfRenderer key = entry.getKey();

                if (!entry.getValue()) {
                    renderer = key;
                    break;
                }
            }

            if (renderer != null) {
                map.put(renderer, true);
                return renderer;
            }

            renderer = newRenderer(file);
            map.put(renderer, true);
            return renderer;
        } catch (IOException e) {
            // An IOException from opening the file leaves this method unchecked.
            throw rethrow(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The first call searches the raw bytes for the key. Only on a match does it parse the file
     * with PdfBox and walk the pages for a non-empty annotation list. Later calls just return the
     * cached flag. PdfPage.render calls it while holding documentLock.
     */
    public final boolean checkAnnotations() throws IOException {
        if (!scanned) {
            scanned = true;

            // The key is built as a list of bytes, one per character, so it can be compared with
            // the buffer as a sublist.
            ArrayList<Byte> list = new ArrayList<>(7);
            String annotationsName = "/Annots";

            for (int i = 0; i < annotationsName.length(); i++) {
                list.add((byte) annotationsName.charAt(i));
            }

            int sz = list.size();
            byte[] buffer = new byte[8192];
            // A list view over buffer, so each indexOfSubList sees the bytes just read without
            // copying them.
            List<Byte> pattern = ArraysKt.asList(buffer);
            Path file = this.file;

            InputStream stream = Files.newInputStream(file);
            BufferedInputStream input;

            // An already-buffered stream is used as is; anything else is wrapped with an 8192-byte
            // buffer.
            if (stream instanceof BufferedInputStream) {
                input = (BufferedInputStream) stream;
            } else {
                input = new BufferedInputStream(stream, 8192);
            }

            boolean matched = false;

            try {
                int totalRead = 0;
                int offset = 0;

                // Only the first 3 MiB of the file are searched for the key
                while (totalRead < 3145728) {
                    // Each read fills the buffer from offset to its end.
                    int toRead = 8192 - offset;
                    int bytesRead = input.read(buffer, offset, toRead);

                    if (bytesRead <= 0) {
                        break;
                    }

                    totalRead += bytesRead;

                    if (bytesRead < toRead) {
                        // After a short read, the rest of the buffer is zeroed so bytes left from
                        // an earlier read cannot join new bytes into a false match.
                        Arrays.fill(buffer, offset + bytesRead, 8192, (byte) 0);
                    }

                    if (Collections.indexOfSubList(pattern, list) > 0) {
                        matched = true;
                        break;
                    }

                    // While fewer than sz bytes have accumulated, the next read appends after them
                    // instead of sliding.
                    offset += bytesRead;
                    if (offset < sz) {
                        continue;
                    }

                    // Keep the tail of the buffer so a key split across reads is still found
                    for (int i = 0; i < sz; i++) {
                        // The index works out to offset - sz + i, so the last sz bytes move to the
                        // front. With sz = 7 and offset = 8192, bytes 8185..8191 land at 0..6, and
                        // the next read starts at 7.
                        buffer[i] = buffer[offset - 1 - (sz - 1) + i];
                    }

                    offset = sz;
                }
            } catch (Throwable e) {
                TiffIoUtils.closeSuppressed(input, e);
                throw e;
            }

            // On the normal path the stream is closed here, before any parsing.
            input.close();

            if (matched) {
                // The whole file is parsed. An IOException here leaves checkAnnotations with
                // scanned already true and hasAnnotations still false.
                PDDocument undecPdf = PDDocument.load(file.toFile());
                LinkedHashMap<PDDocument, Boolean> map = this.documents;
                map.isEmpty();
                // Pooled as idle, so the first render needing annotations reuses this parse
                // instead of loading the file again.
                map.put(undecPdf, false);
                PDDocumentCatalog objects = undecPdf.getDocumentCatalog();
                Object pdfObject = null;

                Iterator<PDPage> iter = objects.getPages().iterator();

                while (iter.hasNext()) {
                    Object item = iter.next();
                    PDPage it = (PDPage) item;

                    // The walk stops at the first page that has any annotation.
                    boolean isAnnotation = !it.getAnnotations().isEmpty();

                    if (isAnnotation) {
                        pdfObject = item;
                        break;
                    }
                }

                if (pdfObject != null) {
                    hasAnnotations = true;
                }
            }
        }

        return hasAnnotations;
    }

    /**
     * Handles renderers under rendererLock and then documents under documentLock, never holding
     * both. Idle entries are collected first and closed and removed afterwards, because removing
     * from the map while iterating its entry set would throw ConcurrentModificationException. Busy
     * entries are left for the release methods.
     */
    public final void closeUnused() {
        ReentrantLock lock = rendererLock;
        lock.lock();

        try {
            LinkedHashMap<PdfRenderer, Boolean> lhm = renderers;
            ArrayList<PdfRenderer> arr = new ArrayList<>();
            PdfRenderer key;

            for (Map.Entry<PdfRenderer, Boolean> entry : lhm.entrySet()) {
                key = entry.getKey();

                PdfRenderer unused = entry.getValue() ? null : key;

                if (unused != null) {
                    arr.add(unused);
                }
            }

            for (PdfRenderer renderer : arr) {
                renderer.close();
                lhm.remove(renderer);
            }
        } finally {
            lock.unlock();
        }

        lock = documentLock;
        lock.lock();

        try {
            LinkedHashMap<PDDocument, Boolean> lhm = documents;
            ArrayList<PDDocument> arr = new ArrayList<>();

            for (Map.Entry<PDDocument, Boolean> entry : lhm.entrySet()) {
                PDDocument key = entry.getKey();

                PDDocument unused = entry.getValue() ? null : key;

                if (unused != null) {
                    arr.add(unused);
                }
            }

            for (PDDocument undecPdf : arr) {
                try {
                    undecPdf.close();
                } catch (IOException e) {
                    // If one document fails to close, the exception escapes unchecked. The
                    // remaining collected documents stay in the map.
                    throw rethrow(e);
                }
                lhm.remove(undecPdf);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Borrows one renderer for the whole scan. It opens each page only to read its width and
     * height and returns one PdfPage per index, in the order the progression yields them. The
     * renderer is released in finally, even if a page fails to open.
     */
    public final ArrayList loadPages() {
        PdfRenderer renderer = this.openRenderer();

        try {
            IndexProgression range = AppUtilsKt.reverseRange(0, renderer.getPageCount());
            ArrayList lst = new ArrayList(CollectionUtils2.expectedSize(range));
            Iterator iter = range.iterator();

            while (((app.util.range.IntProgressionIterator) iter).hasNext) {
                int idx = ((app.util.range.IntProgressionIterator) iter).nextInt();

                PdfRenderer.Page page = renderer.openPage(idx);
                Size sz;

                try {
                    sz = new Size(page.getWidth(), page.getHeight());
                } catch (Throwable e) {
                    AppUtils.closeResource(page, e);
                    throw e;
                }

                // The page is closed before the PdfPage is built. The PdfPage keeps only the index
                // and size and reopens the page when it renders.
                AppUtils.closeResource(page, null);

                lst.add(new PdfPage(this.file, this, idx, sz));
            }

            return lst;
        } finally {
            releaseRenderer(renderer);
        }
    }

    /**
     * Returns a PDDocument taken in PdfPage.render to the pool as idle. After close, it instead
     * removes and closes it.
     */
    public static final void release(PdfDocument document, PDDocument undecPdf) {
        ReentrantLock lock = document.documentLock;
        lock.lock();

        try {
            LinkedHashMap<PDDocument, Boolean> map = document.documents;
            Intrinsics.areEqual(map.get(undecPdf), Boolean.TRUE);

            map.put(undecPdf, false);

            // Once closed, released documents are disposed instead of kept for reuse
            if (!document.closed) {
                return;
            }

            // Removal comes before close, so a close that throws still leaves the document out of
            // the pool.
            map.remove(undecPdf);

            try {
                undecPdf.close();
            } catch (IOException e) {
                throw rethrow(e);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Counterpart of openRenderer. It marks the renderer idle, or disposes it once the owning
     * PdfDocument is closed.
     */
    public final void releaseRenderer(PdfRenderer renderer) {
        ReentrantLock lock = rendererLock;
        lock.lock();

        try {
            LinkedHashMap<PdfRenderer, Boolean> lhm = renderers;
            Intrinsics.areEqual(lhm.get(renderer), Boolean.TRUE);

            lhm.put(renderer, false);

            // Once closed, released renderers are disposed instead of kept for reuse
            if (!closed) {
                return;
            }

            // Removed before closing, so the pool never holds a closed renderer.
            lhm.remove(renderer);

            renderer.close();
        } finally {
            lock.unlock();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
