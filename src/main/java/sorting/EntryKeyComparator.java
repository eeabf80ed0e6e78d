package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their keys in natural order (for example query parameters by name). The
 * variant tells which caller the order serves; all variants sort the same way.
 */
public final class EntryKeyComparator implements Comparator<Object> {
    public final int variant;

    public EntryKeyComparator(int variant) {
        this.variant = variant;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object first, Object second) {
        Comparable a = (Comparable) ((Map.Entry) first).getKey();
        Comparable b = (Comparable) ((Map.Entry) second).getKey();
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }
}
