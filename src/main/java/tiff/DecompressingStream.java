/*
 * Decodes one whole CCITT-compressed strip into packed 1-bit rows, one row at a time as read()
 * asks for bytes. The constructor buffers the entire input, and code lookups go through three
 * static tables keyed by (code length, code bits). Each decoded row is first a sorted list of
 * colour-change positions. renderRow turns that list into bits, and the list is then kept as the
 * reference row that two-dimensional decoding of the next row reads.
 */
package tiff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Decodes one strip of a bilevel TIFF image compressed with a CCITT scheme: Modified Huffman
 * (CCITT_RLE), T.4 (CCITT_T4, one- or two-dimensional by option bit 0) or T.6 (CCITT_T6). Bits are
 * read most significant first. The output is the image rows, one bit per pixel, a white pixel as 0
 * and a black one as 1, each row padded to whole bytes. The stream ends at the end of the strip,
 * at an end-of-block code, or at the first code that cannot be decoded.
 */
public final class DecompressingStream extends InputStream {
    private static final int MODE_PASS = 0;
    private static final int MODE_HORIZONTAL = 1;
    private static final int MODE_EOL = 2;
    /**
     * The vertical codes map to 7 through 13, so they never collide with the pass, horizontal and
     * end-of-line values 0, 1 and 2.
     */
    private static final int MODE_VERTICAL = 10; // + offset, -3 .. 3

    private static final HashMap<Integer, Integer> WHITE = new HashMap<>();
    private static final HashMap<Integer, Integer> BLACK = new HashMap<>();
    private static final HashMap<Integer, Integer> MODES = new HashMap<>();

    static {
        // A terminating code's index is the run length it stands for, 0 to 63.
        String[] whiteTerminating = {
            "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111",
            "10011", "10100", "00111", "01000", "001000", "000011", "110100", "110101",
            "101010", "101011", "0100111", "0001100", "0001000", "0010111", "0000011", "0000100",
            "0101000", "0101011", "0010011", "0100100", "0011000", "00000010", "00000011", "00011010",
            "00011011", "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
            "00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010",
            "00001011", "01010010", "01010011", "01010100", "01010101", "00100100", "00100101", "01011000",
            "01011001", "01011010", "01011011", "01001010", "01001011", "00110010", "00110011", "00110100"};
        // Makeup code at index i stands for (i + 1) * 64, so this table covers 64 to 1728.
        String[] whiteMakeup = {
            "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
            "01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100", "011010101",
            "011010110", "011010111", "011011000", "011011001", "011011010", "011011011", "010011000", "010011001",
            "010011010", "011000", "010011011"};
        String[] blackTerminating = {
            "0000110111", "010", "11", "10", "011", "0011", "0010", "00011",
            "000101", "000100", "0000100", "0000101", "0000111", "00000100", "00000111", "000011000",
            "0000010111", "0000011000", "0000001000", "00001100111", "00001101000", "00001101100", "00000110111", "00000101000",
            "00000010111", "00000011000", "000011001010", "000011001011", "000011001100", "000011001101", "000001101000", "000001101001",
            "000001101010", "000001101011", "000011010010", "000011010011", "000011010100", "000011010101", "000011010110", "000011010111",
            "000001101100", "000001101101", "000011011010", "000011011011", "000001010100", "000001010101", "000001010110", "000001010111",
            "000001100100", "000001100101", "000001010010", "000001010011", "000000100100", "000000110111", "000000111000", "000000100111",
            "000000101000", "000001011000", "000001011001", "000000101011", "000000101100", "000001011010", "000001100110", "000001100111"};
        String[] blackMakeup = {
            "0000001111", "000011001000", "000011001001", "000001011011", "000000110011", "000000110100", "000000110101", "0000001101100",
            "0000001101101", "0000001001010", "0000001001011", "0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100",
            "0000001110101", "0000001110110", "0000001110111", "0000001010010", "0000001010011", "0000001010100", "0000001010101", "0000001011010",
            "0000001011011", "0000001100100", "0000001100101"};
        // These codes are shared by both colours and continue the makeup runs from 1792 in steps
        // of 64.
        String[] extendedMakeup = {
            "00000001000", "00000001100", "00000001101", "000000010010", "000000010011", "000000010100", "000000010101",
            "000000010110", "000000010111", "000000011100", "000000011101", "000000011110", "000000011111"};
        for (int run = 0; run < 64; run++) {
            WHITE.put(key(whiteTerminating[run]), run);
            BLACK.put(key(blackTerminating[run]), run);
        }
        for (int index = 0; index < 27; index++) {
            WHITE.put(key(whiteMakeup[index]), (index + 1) * 64);
            BLACK.put(key(blackMakeup[index]), (index + 1) * 64);
        }
        for (int index = 0; index < extendedMakeup.length; index++) {
            WHITE.put(key(extendedMakeup[index]), 1792 + index * 64);
            BLACK.put(key(extendedMakeup[index]), 1792 + index * 64);
        }
        MODES.put(key("0001"), MODE_PASS);
        MODES.put(key("001"), MODE_HORIZONTAL);
        MODES.put(key("1"), MODE_VERTICAL);
        MODES.put(key("011"), MODE_VERTICAL + 1);
        MODES.put(key("000011"), MODE_VERTICAL + 2);
        MODES.put(key("0000011"), MODE_VERTICAL + 3);
        MODES.put(key("010"), MODE_VERTICAL - 1);
        MODES.put(key("000010"), MODE_VERTICAL - 2);
        MODES.put(key("0000010"), MODE_VERTICAL - 3);
        MODES.put(key("000000000001"), MODE_EOL);
    }

    /**
     * The length goes in the high half so codes with leading zeros stay distinct: "1" gives (1 <<
     * 16) | 1 and "001" gives (3 << 16) | 1.
     */
    private static int key(String bits) {
        return (bits.length() << 16) | Integer.parseInt(bits, 2);
    }

    private final byte[] data;
    private final int width;
    private final Compression compression;
    private final int options;
    private final int rowBytes;

    private long bitPosition;
    private int[] referenceChanges;
    private int referenceCount;
    private int[] currentChanges;
    private int currentCount;
    private byte[] row;
    private int rowPosition;
    private boolean finished;

    public DecompressingStream(InputStream input, int width, Compression compression, int options) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = input.read(chunk)) > 0) {
            buffer.write(chunk, 0, read);
        }
        this.data = buffer.toByteArray();
        this.width = width;
        this.compression = compression;
        this.options = options;
        this.rowBytes = (width + 7) / 8;
        this.referenceChanges = new int[width + 2];
        this.referenceCount = 0;
        this.currentChanges = new int[width + 2];
        this.row = new byte[rowBytes];
        // Starting at rowBytes makes the first read decode a row before it copies anything.
        this.rowPosition = rowBytes;
        // For any non-CCITT compression the stream is empty from the start.
        this.finished = compression != Compression.CCITT_RLE && compression != Compression.CCITT_T4 && compression != Compression.CCITT_T6;
    }

    @Override
    public int read() throws IOException {
        byte[] single = new byte[1];
        // Masking with 0xff returns the byte as 0 to 255, so a data byte is never confused with
        // the -1 end marker.
        return read(single, 0, 1) == 1 ? single[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int copied = 0;
        while (copied < length) {
            // A row is decoded only when the last one has been fully copied out. If decoding
            // fails, the stream stays finished from then on.
            if (rowPosition >= rowBytes) {
                if (finished || !decodeRow()) {
                    finished = true;
                    break;
                }
                rowPosition = 0;
            }
            int count = Math.min(length - copied, rowBytes - rowPosition);
            System.arraycopy(row, rowPosition, buffer, offset + copied, count);
            rowPosition += count;
            copied += count;
        }
        // A short count is returned at the end of the data, and -1 only when no byte was copied.
        return copied == 0 ? -1 : copied;
    }

    private int bit() {
        if (bitPosition >= (long) data.length * 8) {
            return -1;
        }
        // Takes bits most significant first: bitPosition 10 reads byte 1, shifted right by 5.
        int value = (data[(int) (bitPosition >> 3)] >> (7 - (int) (bitPosition & 7))) & 1;
        bitPosition++;
        return value;
    }

    private boolean atEnd() {
        return bitPosition >= (long) data.length * 8;
    }

    /** Reads bits until they form a code of the table; -1 when none of up to 13 bits does. */
    private int decode(HashMap<Integer, Integer> table) {
        int code = 0;
        for (int length = 1; length <= 13; length++) {
            int bit = bit();
            if (bit < 0) {
                return -1;
            }
            code = (code << 1) | bit;
            // Every prefix is tried from one bit upward, and the first one found in the table
            // wins.
            Integer value = table.get((length << 16) | code);
            if (value != null) {
                return value;
            }
        }
        return -1;
    }

    /** A whole run: makeup codes followed by one terminating code. */
    private int decodeRun(boolean black) {
        int total = 0;
        while (true) {
            int part = decode(black ? BLACK : WHITE);
            if (part < 0) {
                return -1;
            }
            total += part;
            // Values of 64 or more are makeup codes, so more codes follow. For example, a run of
            // 200 is read as 192 and then 8.
            if (part < 64) {
                return total;
            }
        }
    }

    /** Consumes an end-of-line code (with any fill bits before it) when one comes next. */
    private boolean skipEol() {
        long start = bitPosition;
        int zeros = 0;
        int bit;
        // At the end of the data bit() returns -1, which also stops this loop.
        while ((bit = bit()) == 0) {
            zeros++;
        }
        // An end-of-line is at least 11 zeros and then a one. Anything shorter is rewound so the
        // row's own bits are read again.
        if (bit == 1 && zeros >= 11) {
            return true;
        }
        bitPosition = start;
        return false;
    }

    private void alignToByte() {
        // Rounds up to a multiple of 8: bit 13 becomes 16. Modified Huffman rows begin on byte
        // boundaries.
        bitPosition = (bitPosition + 7) & ~7L;
    }

    private boolean decodeRow() {
        currentCount = 0;
        boolean ok;
        if (compression == Compression.CCITT_RLE) {
            alignToByte();
            if (atEnd()) {
                return false;
            }
            ok = decodeOneDimensional();
        } else if (compression == Compression.CCITT_T4) {
            // Its result is ignored, so rows with or without an end-of-line before them both
            // decode.
            skipEol();
            if (atEnd()) {
                return false;
            }
            boolean oneDimensional = true;
            if ((options & 1) != 0) {
                // With option bit 0 set, each row carries one tag bit, and 1 selects
                // one-dimensional coding.
                oneDimensional = bit() == 1;
            }
            ok = oneDimensional ? decodeOneDimensional() : decodeTwoDimensional();
        } else {
            if (atEnd()) {
                return false;
            }
            ok = decodeTwoDimensional();
        }
        if (!ok) {
            return false;
        }
        renderRow();
        // The finished row becomes the reference row for the next one. The old reference array is
        // reused for the next row's changes.
        int[] swap = referenceChanges;
        referenceChanges = currentChanges;
        referenceCount = currentCount;
        currentChanges = swap;
        return true;
    }

    private void addChange(int position) {
        // Positions are clamped to 0 through width and never fall below the previous change, so
        // the list stays non-decreasing. Changes beyond width + 2 are dropped.
        int clamped = Math.min(Math.max(position, 0), width);
        if (currentCount > 0 && clamped < currentChanges[currentCount - 1]) {
            clamped = currentChanges[currentCount - 1];
        }
        if (currentCount < currentChanges.length) {
            currentChanges[currentCount++] = clamped;
        }
    }

    private boolean decodeOneDimensional() {
        int position = 0;
        boolean black = false;
        // Runs alternate white then black from pixel 0. With width 8, a white run of 3 and a black
        // run of 5 record the changes [3, 8].
        while (position < width) {
            int run = decodeRun(black);
            if (run < 0) {
                return false;
            }
            position += run;
            addChange(position);
            black = !black;
        }
        return true;
    }

    /** The first change on the reference line right of a0 that starts the other colour. */
    private int findB1(int a0, boolean black) {
        // Even indexes hold the starts of black and odd indexes the starts of white. The search
        // therefore begins at the parity of the colour that would follow a0.
        for (int index = black ? 1 : 0; index < referenceCount; index += 2) {
            if (referenceChanges[index] > a0) {
                return index;
            }
        }
        return referenceCount;
    }

    private int referenceAt(int index) {
        // A missing change counts as the end of the row, so b1 and b2 never run past width.
        return index < referenceCount ? referenceChanges[index] : width;
    }

    private boolean decodeTwoDimensional() {
        // a0 begins at -1, just before the row, so a change at pixel 0 is still found to the right
        // of it.
        int a0 = -1;
        boolean black = false;
        while (a0 < width) {
            int b1Index = findB1(a0, black);
            int b1 = referenceAt(b1Index);
            int b2 = referenceAt(b1Index + 1);
            int mode = decode(MODES);
            if (mode < 0) {
                return false;
            }
            if (mode == MODE_EOL) {
                // An end-of-line inside T.6 data is the end-of-block code.
                return false;
            }
            if (mode == MODE_PASS) {
                // A pass skips to b2 without adding a change, and the current colour stays the
                // same.
                a0 = b2;
            } else if (mode == MODE_HORIZONTAL) {
                // Both runs start at a0, or at 0 for the first code of a row. After a run of each
                // colour, the current colour is unchanged.
                int start = Math.max(a0, 0);
                int first = decodeRun(black);
                int second = first < 0 ? -1 : decodeRun(!black);
                if (second < 0) {
                    return false;
                }
                addChange(start + first);
                addChange(start + first + second);
                a0 = start + first + second;
            } else {
                // The offset is -3 to 3 from b1: with b1 at 5, the code for offset -1 puts a1 at
                // 4, and the colour flips.
                int a1 = b1 + (mode - MODE_VERTICAL);
                addChange(a1);
                a0 = a1;
                black = !black;
            }
        }
        return true;
    }

    private void renderRow() {
        for (int index = 0; index < rowBytes; index++) {
            row[index] = 0;
        }
        // Each pair of changes bounds a black span. An unpaired last change runs black to the end
        // of the row: changes [3, 8] at width 8 give the byte 0x1F.
        for (int index = 0; index + 1 <= currentCount; index += 2) {
            int start = currentChanges[index];
            int end = index + 1 < currentCount ? currentChanges[index + 1] : width;
            for (int pixel = start; pixel < end && pixel < width; pixel++) {
                row[pixel >> 3] |= (byte) (0x80 >> (pixel & 7));
            }
        }
    }
}
