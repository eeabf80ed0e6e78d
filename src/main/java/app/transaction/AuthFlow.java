/*
 * Collects bound arguments for a read query and runs the query lazily. Each write or remove call
 * records the parameter's type code in bindingTypes and its value in the matching typed array, all
 * indexed by the caller's parameter index. The first isEmpty, count or readText call hands the
 * statement to a CallbackAdapter for db.query and keeps the cursor. Row readers then go through
 * rowCursor, reset drops the cursor so the query runs again, and close empties every array and the
 * cursor.
 */
package app.transaction;

import android.database.Cursor;

import app.util5.ApduDocumentHelper;

import sqlite.Database;

import java.util.Arrays;

/**
 * A query statement (PRAGMA, SELECT or WITH): its arguments are kept by type code (1 long,
 * 2 double, 3 string, 4 blob, 5 null) until the first step runs the query through a
 * CallbackAdapter, and the rows are read from the cursor.
 */
public final class AuthFlow extends BaseStatement
{
    public int[] bindingTypes = new int[0];
    public long[] longBindings = new long[0];
    public double[] doubleBindings = new double[0];
    public String[] stringBindings = new String[0];
    public byte[][] blobBindings = new byte[0][];
    public Cursor cursor;

    public AuthFlow(final Database db, final String sql)
    {
        super(db, sql);
    }

    /**
     * Grows bindingTypes and only the array for the given type to index + 1, so the arrays can
     * differ in length: binding a string at 3 on a fresh statement makes bindingTypes and
     * stringBindings length 4 while longBindings stays empty. Type 5 grows bindingTypes alone,
     * since NULL has no value.
     */
    private void ensureCapacity(final int type, final int index)
    {
        final int size = index + 1;
        if(bindingTypes.length < size)
        {
            bindingTypes = Arrays.copyOf(bindingTypes, size);
        }
        switch(type)
        {
        case 1:
            if(longBindings.length < size) longBindings = Arrays.copyOf(longBindings, size);
            break;
        case 2:
            if(doubleBindings.length < size) doubleBindings = Arrays.copyOf(doubleBindings, size);
            break;
        case 3:
            if(stringBindings.length < size) stringBindings = Arrays.copyOf(stringBindings, size);
            break;
        case 4:
            if(blobBindings.length < size) blobBindings = Arrays.copyOf(blobBindings, size);
            break;
        }
    }

    private Cursor ensureCursor()
    {
        if(cursor == null)
        {
            // Arguments bound after this point do not reach the open cursor; they take effect only
            // after reset or close drops it.
            cursor = db.query(new CallbackAdapter(this));
        }
        return cursor;
    }

    private Cursor rowCursor(final int column)
    {
        final Cursor c = cursor;
        // Reading a value before any step has run the query fails with code 21.
        if(c == null)
        {
            ApduDocumentHelper.throwSqlError(21, "no row");
            throw null;
        }
        checkColumn(c, column);
        return c;
    }

    private static void checkColumn(final Cursor c, final int column)
    {
        // Valid columns run from 0 to columnCount - 1; with three columns, 3 or -1 fails with code
        // 25.
        if(column < 0 || column >= c.getColumnCount())
        {
            ApduDocumentHelper.throwSqlError(25, "column index out of range");
            throw null;
        }
    }

    private void closeCursor()
    {
        if(cursor != null)
        {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public final void writeLong(final int index, final long value)
    {
        ensureOpen();
        ensureCapacity(1, index);
        bindingTypes[index] = 1;
        longBindings[index] = value;
    }

    @Override
    public final void writeString(final int index, final String value)
    {
        ensureOpen();
        ensureCapacity(3, index);
        bindingTypes[index] = 3;
        stringBindings[index] = value;
    }

    /** Binds NULL at the index. */
    @Override
    public final void remove(final int index)
    {
        ensureOpen();
        ensureCapacity(5, index);
        bindingTypes[index] = 5;
    }

    /** Runs the query on the first call; true while there is a row. */
    @Override
    public final boolean isEmpty()
    {
        ensureOpen();
        // Each call moves one row further, so the first call lands on the first row and a call
        // past the last row returns false.
        return ensureCursor().moveToNext();
    }

    @Override
    public final int count()
    {
        ensureOpen();
        return ensureCursor().getColumnCount();
    }

    /** The column's name. */
    @Override
    public final String readText(final int column)
    {
        ensureOpen();
        final Cursor c = ensureCursor();
        checkColumn(c, column);
        return c.getColumnName(column);
    }

    @Override
    public final String readString(final int column)
    {
        ensureOpen();
        return rowCursor(column).getString(column);
    }

    @Override
    public final long readLong(final int column)
    {
        ensureOpen();
        return rowCursor(column).getLong(column);
    }

    /** Whether the column of the current row is NULL. */
    @Override
    public final boolean contains(final int column)
    {
        ensureOpen();
        return rowCursor(column).isNull(column);
    }

    /** Closes the cursor, so the next step runs the query again with the same arguments. */
    @Override
    public final void reset()
    {
        ensureOpen();
        closeCursor();
    }

    @Override
    public final void close()
    {
        if(!closed)
        {
            // Arrays are replaced with empty ones and the cursor closed only on the first close;
            // later calls just keep closed true.
            bindingTypes = new int[0];
            longBindings = new long[0];
            doubleBindings = new double[0];
            stringBindings = new String[0];
            blobBindings = new byte[0][];
            closeCursor();
        }
        closed = true;
    }
}
