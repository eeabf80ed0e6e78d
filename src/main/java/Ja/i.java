package Ja;

import java.util.List;

import app.util.range.IntRange;

/** Dropping, joining and slicing byte arrays. */
public final class i {

    private i() {
    }

    /** The bytes after the first n, as a list; n past the end gives an empty list. */
    public static List o(byte[] bytes, int n) {
        return kotlin.collections.ArraysKt.drop(bytes, n);
    }

    /** A new array of the first array's bytes followed by the second's. */
    public static byte[] r(byte[] first, byte[] second) {
        return kotlin.collections.ArraysKt.plus(first, second);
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
