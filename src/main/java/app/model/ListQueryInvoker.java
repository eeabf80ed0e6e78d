package app.model;

import java.util.List;

/**
 * Receives a page of rows read from the database: the rows, whether they are the whole first
 * page (a reload rather than an appended page), and whether more rows remain to be read.
 */
public interface ListQueryInvoker extends kotlin.Function {
    void invoke(List<?> rows, boolean reloaded, boolean hasMore);

    /** The same delivery, under the name the workflow list's state holder shows its rows by. */
    default void show(List<?> rows, boolean reloaded, boolean hasMore) {
        invoke(rows, reloaded, hasMore);
    }

    default void onLoaded(List<?> rows, boolean reloaded, boolean hasMore) {
        invoke(rows, reloaded, hasMore);
    }
}
