/*
 * Static helpers with no state: eleven methods work out the same starting capacity from an
 * iterable, and one reads the head of a list. The capacity test is only an instanceof check, so a
 * non-collection iterable is never walked.
 */
package app.common.util;

import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The first capacity of a collection built from an iterable: the size of a collection, else 10.
 * Every sizing method here gives that number, under the names its callers use.
 */
public final class CollectionUtils2 {

    /**
     * Private, so the class is never instantiated; all its members are static.
     */
    private CollectionUtils2() {
    }

    /**
     * A three-element list gives 3, an empty set 0, and any iterable that is not a Collection
     * gives 10 whatever its length.
     */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int sizeOf(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    /**
     * Despite its name this returns the capacity number, not a list.
     */
    public static int toList(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int collectionSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int copyOf(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int estimateSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int sizeHint(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    /**
     * For an iterable that is not a Collection this is 10, not its element count.
     */
    public static int count(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int capacityFor(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int expectedSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    /** The first element; throws NoSuchElementException when the list is empty. */
    public static Object first(List list) {
        // Checking first makes an empty list fail with NoSuchElementException rather than whatever
        // the list's own get throws.
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }
}
