package tiff;

import java.nio.ByteBuffer;

/**
 * The state of a TIFF LZW decoder: the string table, the code width, and the bits read ahead.
 * Codes are packed most significant bit first, and the width grows one code early, as TIFF's LZW
 * does: from 9 bits up to 12. 256 clears the table and 257 ends the strip.
 */
public final class LzwDecoder {
    private static final int MAX_CODE_SIZE = 12;

    public LzwEntry[] table;
    public int prevCode;
    public int nextCode;
    public int codeSize;
    public int maxCode;
    /** The next code past which the code width grows. */
    public int maxCodeLimit;
    /** How many code widths have been used since the last clear, counting the 9-bit one. */
    public int stepCount;

    private int bitBuffer;
    private int bitCount;

    /**
     * Reads the next code of codeSize bits. A strip that runs out of bytes gives the end code 257.
     */
    public int readCode(ByteBuffer buffer) {
        while (bitCount < codeSize) {
            if (!buffer.hasRemaining()) {
                return 257;
            }
            bitBuffer = (bitBuffer << 8) | (buffer.get() & 0xff);
            bitCount += 8;
        }
        int code = (bitBuffer >>> (bitCount - codeSize)) & ((1 << codeSize) - 1);
        bitCount -= codeSize;
        bitBuffer &= (1 << bitCount) - 1;
        return code;
    }

    /**
     * Stores the entry under the next free code, and widens the codes once the table reaches the
     * current width's limit. A full table keeps its entries.
     */
    public void addEntry(LzwEntry entry) {
        if (nextCode >= table.length) {
            return;
        }
        table[nextCode] = entry;
        nextCode++;
        if (nextCode > maxCodeLimit && codeSize < MAX_CODE_SIZE) {
            codeSize++;
            stepCount++;
            maxCode = (1 << codeSize) - 1;
            maxCodeLimit = maxCode - 1;
        }
    }
}
