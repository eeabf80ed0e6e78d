package app.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Small list helpers: the last index, new lists of elements, and the index-overflow failure. */
public final class CollectionUtilsKt {

    private CollectionUtilsKt() {
    }

    /** The index of the last element: size - 1, so -1 for an empty list. */
    public static int lastIndex(List list) {
        return list.size() - 1;
    }

    /** A new mutable list of the elements. */
    public static <T> ArrayList<T> arrayListOf(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** A new mutable list holding the one element. */
    public static <T> List<T> mutableListOf(T element) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(element);
        return list;
    }

    /** Thrown where a counted index has gone past Integer.MAX_VALUE and wrapped negative. */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /** The same failure as {@link #throwIndexOverflow}, under its short name. */
    public static void m() {
        throwIndexOverflow();
    }
}
