package tiff;

import java.io.ByteArrayOutputStream;

/**
 * One string of the TIFF LZW table, kept as its prefix entry plus the last byte. A string of one
 * byte has no prefix; EMPTY is the string of no bytes.
 */
public final class LzwEntry {
    public static final LzwEntry EMPTY = new LzwEntry((byte) 0, (byte) 0, 0, null);

    /** The last byte of the string. */
    public final byte value;
    /** The first byte of the string. */
    public final byte firstByte;
    public final int length;
    public final LzwEntry prefix;

    public LzwEntry(byte value) {
        this(value, value, 1, null);
    }

    public LzwEntry(byte value, byte firstByte, int length, LzwEntry prefix) {
        this.value = value;
        this.firstByte = firstByte;
        this.length = length;
        this.prefix = prefix;
    }

    /** Writes the whole string, first byte first. */
    public void writeTo(ByteArrayOutputStream output) {
        byte[] bytes = new byte[length];
        LzwEntry entry = this;
        for (int index = length - 1; index >= 0 && entry != null; index--) {
            bytes[index] = entry.value;
            entry = entry.prefix;
        }
        output.write(bytes, 0, length);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LzwEntry)) return false;
        LzwEntry that = (LzwEntry) other;
        if (length != that.length || value != that.value || firstByte != that.firstByte) return false;
        return prefix == null ? that.prefix == null : prefix.equals(that.prefix);
    }

    @Override
    public int hashCode() {
        return (length * 31 + value) * 31 + firstByte;
    }
}
