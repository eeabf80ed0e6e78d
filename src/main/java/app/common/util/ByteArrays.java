package app.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import app.util.range.IntRange;

/** Slicing and joining byte arrays, and reading other arrays as lists. */
public final class ByteArrays {

    private ByteArrays() {
    }

    /** The bytes of the first array followed by those of the second. */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The bytes at the indices of the range, first to last inclusive; an empty range gives none. */
    public static byte[] slice(byte[] bytes, IntRange range) {
        if (range.first > range.last) {
            return new byte[0];
        }
        return Arrays.copyOfRange(bytes, range.first, range.last + 1);
    }

    /** The bytes at the indices of the range, first to last inclusive. */
    public static byte[] copyRange(byte[] bytes, IntRange range) {
        return slice(bytes, range);
    }

    /** The floats of the boxed array. */
    public static float[] toFloatArray(Float[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    /** A read-only list of the elements. */
    public static <T> List<T> listOf(T[] elements) {
        return elements.length == 0 ? Collections.<T>emptyList() : Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** A fixed-size list over the array. */
    public static <T> List<T> asList(T[] elements) {
        return Arrays.asList(elements);
    }

    /** A new mutable list of the elements. */
    public static <T> List<T> toList(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** A read-only list of the strings. */
    public static List<String> toStringList(String... values) {
        return listOf(values);
    }

    /** The index of the first element equal to the item, or -1. */
    public static int indexOf(Object[] elements, Object item) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null ? item == null : elements[i].equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(Object[] elements, Object item) {
        return indexOf(elements, item) >= 0;
    }

    /** The first element; throws NoSuchElementException when the array is empty. */
    public static Object first(Object[] elements) {
        if (elements.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return elements[0];
    }

    public static Object firstElement(Object[] elements) {
        return first(elements);
    }
}
