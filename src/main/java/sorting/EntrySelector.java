package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their Integer keys, ascending. The variant tells which list the entries
 * come from (5 index column names, 6 their sort orders); both sort the same way.
 */
public final class EntrySelector implements Comparator<Object> {
    public final int variant;

    public EntrySelector(int variant) {
        this.variant = variant;
    }

    @Override
    public int compare(Object first, Object second) {
        Integer a = (Integer) ((Map.Entry) first).getKey();
        Integer b = (Integer) ((Map.Entry) second).getKey();
        return Integer.compare(a, b);
    }
}
