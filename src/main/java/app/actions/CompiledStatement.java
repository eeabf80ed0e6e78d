/*
 * Wraps a platform SQLiteStatement so callers bind nulls, longs and strings by index and release
 * it through AutoCloseable, each call going straight to the wrapped statement.
 */
package app.actions;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled framework statement: its bindings, and the statement itself as {@link #executor}.
 */
public final class CompiledStatement implements AutoCloseable {
    public final SQLiteStatement executor;

    public CompiledStatement(SQLiteStatement executor) {
        this.executor = executor;
    }

    public void bindNull(int index) {
        // Bind indexes are 1-based, as in SQLite.
        executor.bindNull(index);
    }

    public void bindLong(int index, long value) {
        executor.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        executor.bindString(index, value);
    }

    @Override
    public void close() {
        executor.close();
    }
}
