package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.os.Build;

import app.actions.CompiledStatement;

/**
 * A framework SQLiteDatabase as the transaction code uses it: the three kinds of begin, the
 * success mark and end of a transaction, and compiled statements.
 */
public final class Database implements AutoCloseable {
    public final SQLiteDatabase delegate;

    public Database(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** Whether a transaction is open on this database (the transaction code's name for it). */
    public boolean isOpen() {
        return delegate.inTransaction();
    }

    /** BEGIN DEFERRED: a read-only transaction where the platform has one (API 35). */
    public void beginDeferred() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            delegate.beginTransactionReadOnly();
        } else {
            delegate.beginTransaction();
        }
    }

    /** BEGIN IMMEDIATE. */
    public void beginImmediate() {
        delegate.beginTransactionNonExclusive();
    }

    /** BEGIN EXCLUSIVE. */
    public void beginExclusive() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public CompiledStatement compile(String sql) {
        return new CompiledStatement(delegate.compileStatement(sql));
    }

    /** Runs the query, binding its arguments to the compiled program before the cursor reads. */
    public Cursor query(final Bindable query) {
        return delegate.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bind(new ProgramBinder(program));
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql(), new String[0], null);
    }

    @Override
    public void close() {
        delegate.close();
    }

    /** Binds to a framework program. */
    private static final class ProgramBinder implements Binder {
        private final SQLiteProgram program;

        ProgramBinder(SQLiteProgram program) {
            this.program = program;
        }

        @Override
        public void bindLong(int index, long value) {
            program.bindLong(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            program.bindDouble(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            program.bindString(index, value);
        }

        @Override
        public void bindBlob(byte[] value, int index) {
            program.bindBlob(index, value);
        }

        @Override
        public void bindNull(int index) {
            program.bindNull(index);
        }
    }
}
