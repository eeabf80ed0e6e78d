package Ja;

import app.util.range.IntRange;

/** Slicing byte arrays. */
public final class i {

    private i() {
    }

    /**
     * A copy of the bytes at the range's indices, first to last inclusive; an empty range gives an
     * empty array, and a range past the end throws.
     */
    public static byte[] s(byte[] bytes, IntRange range) {
        if (range.isEmpty()) {
            return new byte[0];
        }
        if (range.last >= bytes.length) {
            throw new IndexOutOfBoundsException("toIndex (" + (range.last + 1) + ") is greater than size (" + bytes.length + ").");
        }
        return java.util.Arrays.copyOfRange(bytes, range.first, range.last + 1);
    }
}
