package app.common.list;

import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** An unmodifiable list holding just the element. */
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
