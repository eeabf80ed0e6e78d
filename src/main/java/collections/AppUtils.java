package collections;

import java.util.LinkedHashMap;

/**
 * Collection helpers for building request parameters.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * A mutable map holding the pairs in the order given; a later pair with the same key replaces
     * the earlier value but keeps its position.
     */
    public static LinkedHashMap linkedMapOfPairs(Ia.f_2... pairs) {
        LinkedHashMap map = new LinkedHashMap(pairs.length * 4 / 3 + 1);
        for (Ia.f_2 pair : pairs) {
            map.put(pair.j, pair.k);
        }
        return map;
    }
}
