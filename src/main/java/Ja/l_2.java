package Ja;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;

/** Reading and copying lists and iterables. */
public final class l_2 {

    private l_2() {
    }

    /** The first element; throws NoSuchElementException when the list is empty. */
    public static Object s(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /** The first element, or null when the list is empty. */
    public static Object t(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first element, or null when there is none. */
    public static Object u(Iterable iterable) {
        if (iterable instanceof List) {
            return t((List) iterable);
        }
        Iterator iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /** The last element, or null when the list is empty. */
    public static Object B(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** All elements after the first n. */
    public static List r(Iterable iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList result = new ArrayList();
        int index = 0;
        for (Object item : iterable) {
            if (index++ >= n) {
                result.add(item);
            }
        }
        return result;
    }

    /** The first n elements. */
    public static List H(Iterable iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList result = new ArrayList();
        if (n == 0) {
            return result;
        }
        for (Object item : iterable) {
            result.add(item);
            if (result.size() == n) {
                break;
            }
        }
        return result;
    }

    /** The elements sorted by the comparator, in a new list. */
    public static List F(Iterable iterable, Comparator comparator) {
        ArrayList result = O(iterable instanceof Collection ? (Collection) iterable : M(iterable));
        Collections.sort(result, comparator);
        return result;
    }

    /** The sum of the numbers. */
    public static int G(Iterable iterable) {
        int sum = 0;
        for (Object item : iterable) {
            sum += ((Number) item).intValue();
        }
        return sum;
    }

    /** The bytes of the collection as an array. */
    public static byte[] I(Collection collection) {
        byte[] result = new byte[collection.size()];
        int index = 0;
        for (Object item : collection) {
            result[index++] = ((Number) item).byteValue();
        }
        return result;
    }

    /** The ints of the collection as an array. */
    public static int[] L(Collection collection) {
        int[] result = new int[collection.size()];
        int index = 0;
        for (Object item : collection) {
            result[index++] = ((Number) item).intValue();
        }
        return result;
    }

    /** The elements in a new read-only list. */
    public static List M(Iterable iterable) {
        ArrayList result = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object item : iterable) {
            result.add(item);
        }
        switch (result.size()) {
            case 0:
                return t_2.j;
            case 1:
                return Collections.singletonList(result.get(0));
            default:
                return Collections.unmodifiableList(result);
        }
    }

    /** The elements in a new mutable list. */
    public static ArrayList O(Collection collection) {
        return new ArrayList(collection);
    }

    /**
     * The elements joined into one string: prefix, the elements with the separator between them,
     * postfix. A null separator is ", ", a null prefix or postfix is empty, and a null transform
     * writes each element with String.valueOf.
     */
    public static String z(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int defaults) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : iterable) {
            if (!first) {
                sb.append(separator == null ? ", " : separator);
            }
            first = false;
            sb.append(transform == null ? String.valueOf(item) : String.valueOf(transform.invoke(item)));
        }
        sb.append(postfix == null ? "" : postfix);
        return sb.toString();
    }
}
