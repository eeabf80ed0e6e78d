/*
 * A statement compiled once at construction, whose bind-style writes go to that compiled statement
 * after ensureOpen. Row reads never yield a value: each calls ensureOpen and then throwSqlError
 * with code 21 and "no row"; count returns 0, and isEmpty executes the statement and returns
 * false.
 */
package app.transaction;

import kotlin.jvm.internal.Intrinsics;

import app.actions.CompiledStatement;

import app.util5.ApduDocumentHelper;

import sqlite.Database;

import java.io.IOException;

public final class SqliteStatement extends BaseStatement
{
    /**
     * Every bind and the execution in isEmpty go through this one instance.
     */
    public final CompiledStatement compiled;

    public SqliteStatement(final Database db, final String sql)
    {
        super(db, sql);
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(sql, "sql");
        final CompiledStatement subject = db.compile(sql);
        compiled = subject;
    }

    @Override
    public final String readString(final int col_invalid)
    {
        ensureOpen();
        ApduDocumentHelper.throwSqlError(21, "no row");
        // throw null makes the method end abruptly even if throwSqlError returned, then with a
        // NullPointerException.
        throw null;
    }

    @Override
    public final int count()
    {
        ensureOpen();
        return 0;
    }

    @Override
    public final boolean contains(final int col)
    {
        ensureOpen();
        ApduDocumentHelper.throwSqlError(21, "no row");
        throw null;
    }

    @Override
    public final String readText(final int col_invalid)
    {
        ensureOpen();
        ApduDocumentHelper.throwSqlError(21, "no row");
        throw null;
    }

    @Override
    public final boolean isEmpty()
    {
        ensureOpen();
        // The statement runs here; the false result does not depend on the execution.
        compiled.executor.execute();
        return false;
    }

    @Override
    public final void close()
    {
        // The compiled statement is released before the inherited closed flag is set.
        compiled.close();
        closed = true;
    }

    @Override
    public final void remove(final int index)
    {
        ensureOpen();
        // Removing a parameter binds SQL NULL at that index.
        compiled.bindNull(index);
    }

    @Override
    public final void reset()
    {

    }

    @Override
    public final long readLong(final int col_invalid)
    {
        ensureOpen();
        ApduDocumentHelper.throwSqlError(21, "no row");
        throw null;
    }

    @Override
    public final void writeLong(final int index, final long value)
    {
        ensureOpen();
        final CompiledStatement compiled = this.compiled;
        compiled.bindLong(index, value);
    }

    @Override
    public final void writeString(final int index, final String value)
    {
        Intrinsics.checkNotNullParameter(value, "value");
        ensureOpen();
        final CompiledStatement compiled = this.compiled;
        compiled.bindString(index, value);
    }
}
