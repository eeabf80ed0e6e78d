package Ja;

import java.util.Collection;

/** Sizing of new collections from an iterable. */
public final class n_2 {

    private n_2() {
    }

    /** The size of a collection, else 10: the first capacity of a list built from the iterable. */
    public static int n(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
