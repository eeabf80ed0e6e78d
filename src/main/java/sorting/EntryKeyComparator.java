package sorting;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their keys in natural order (for example query parameters by name). The
 * variant tells which caller the order serves. Variant 10 orders the file cache's entry folders
 * instead: least recently used (oldest modification time) first, the order they are evicted in.
 */
public final class EntryKeyComparator implements Comparator<Object> {
    public final int variant;

    public EntryKeyComparator(int variant) {
        this.variant = variant;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object first, Object second) {
        if (variant == 10) {
            return Long.compare(lastModified((Path) first), lastModified((Path) second));
        }
        Comparable a = (Comparable) ((Map.Entry) first).getKey();
        Comparable b = (Comparable) ((Map.Entry) second).getKey();
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /** An entry whose time cannot be read counts as the oldest. */
    private static long lastModified(Path path) {
        try {
            return Files.getLastModifiedTime(path).toMillis();
        } catch (IOException e) {
            return 0L;
        }
    }
}
