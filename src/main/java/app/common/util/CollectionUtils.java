package app.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;

/** Reading, copying and joining lists and iterables. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The first element; throws NoSuchElementException when there is none. */
    public static Object first(Iterable iterable) {
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    /** The first element, or null when there is none. */
    public static Object firstOrNull(Iterable iterable) {
        Iterator iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /** The first element, or null when there is none. */
    public static Object B(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first map of the list, or null when the list is empty. */
    public static java.util.Map firstMap(List list) {
        return list.isEmpty() ? null : (java.util.Map) list.get(0);
    }

    /** The value of a stored entry (its first item), or null when nothing is stored. */
    public static Object unwrap(List values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The value of a stored entry (its first item), or null when nothing is stored. */
    public static Object valueOrNull(List values) {
        return unwrap(values);
    }

    /** The last element; throws NoSuchElementException when the list is empty. */
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /** The last element, or null when there is none. */
    public static Object lastOrNull(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
        Object last = null;
        for (Object item : iterable) {
            last = item;
        }
        return last;
    }

    /** The element at the index, or null when the index is outside the list. */
    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The index of the first element equal to the item, or -1. */
    public static int indexOf(Iterable iterable, Object item) {
        int index = 0;
        for (Object element : iterable) {
            if (element == null ? item == null : element.equals(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /** The size of a collection, else 10: the first capacity of a list built from the iterable. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    /** The elements in a new read-only list. */
    public static List toList(Iterable iterable) {
        ArrayList result = copyOf(iterable);
        switch (result.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(result.get(0));
            default:
                return Collections.unmodifiableList(result);
        }
    }

    /** The elements in a new mutable list, a snapshot that later changes do not reach. */
    public static ArrayList copyOf(Iterable iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList((Collection) iterable);
        }
        ArrayList result = new ArrayList();
        for (Object item : iterable) {
            result.add(item);
        }
        return result;
    }

    /** The elements of the first, then those of the second, in a new list. */
    public static List plus(Collection first, Iterable second) {
        ArrayList result = new ArrayList(first);
        for (Object item : second) {
            result.add(item);
        }
        return result;
    }

    /** The elements of both collections, in order, in a new list. */
    public static ArrayList combine(Collection first, Collection second) {
        ArrayList result = new ArrayList(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }

    /** The elements of both collections, in order, in a new list. */
    public static List join(Collection first, Collection second) {
        return combine(first, second);
    }

    /** The list without the element at the index. */
    public static List withoutIndex(List list, int index) {
        ArrayList result = new ArrayList(list);
        result.remove(index);
        return result;
    }

    /** All elements after the first n. */
    public static List drop(Iterable iterable, int n) {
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
    public static List take(Iterable iterable, int n) {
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

    /** The elements in their natural order, in a new list. */
    public static List sorted(Iterable iterable) {
        ArrayList result = copyOf(iterable);
        Collections.sort(result);
        return result;
    }

    /** The elements in the comparator's order, in a new list. */
    public static List sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList result = copyOf(iterable);
        Collections.sort(result, comparator);
        return result;
    }

    /** The sum of the numbers. */
    public static int sumOf(Iterable iterable) {
        int sum = 0;
        for (Object item : iterable) {
            sum += ((Number) item).intValue();
        }
        return sum;
    }

    public static int[] toIntArray(Collection collection) {
        int[] result = new int[collection.size()];
        int index = 0;
        for (Object item : collection) {
            result[index++] = ((Number) item).intValue();
        }
        return result;
    }

    public static int[] L(Collection collection) {
        return toIntArray(collection);
    }

    public static byte[] toByteArray(Collection collection) {
        byte[] result = new byte[collection.size()];
        int index = 0;
        for (Object item : collection) {
            result[index++] = ((Number) item).byteValue();
        }
        return result;
    }

    public static char[] toCharArray(Collection collection) {
        char[] result = new char[collection.size()];
        int index = 0;
        for (Object item : collection) {
            result[index++] = (Character) item;
        }
        return result;
    }

    /**
     * The elements joined into one string: prefix, the elements with the separator between them,
     * postfix. Bit 0 of defaults marks the separator as default (", "), bit 1 the prefix and bit 2
     * the postfix (both empty), bit 5 the transform (String.valueOf); a null also means default.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int defaults) {
        CharSequence sep = (defaults & 1) != 0 || separator == null ? ", " : separator;
        CharSequence pre = (defaults & 2) != 0 || prefix == null ? "" : prefix;
        CharSequence post = (defaults & 4) != 0 || postfix == null ? "" : postfix;
        Function1 map = (defaults & 32) != 0 ? null : transform;
        StringBuilder sb = new StringBuilder(pre);
        boolean firstItem = true;
        for (Object item : iterable) {
            if (!firstItem) {
                sb.append(sep);
            }
            firstItem = false;
            sb.append(map == null ? String.valueOf(item) : String.valueOf(map.invoke(item)));
        }
        return sb.append(post).toString();
    }
}
