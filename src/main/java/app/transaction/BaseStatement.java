/*
 * Base for statements run on a Database. It holds the database, the SQL text and a closed flag.
 * Once that flag is set, ensureOpen raises SQL error 21 with "statement is closed".
 */
package app.transaction;

import app.util5.ApduDocumentHelper;

import sqlite.Database;

import store.KeyValueStore;

public abstract class BaseStatement implements KeyValueStore
{
    public boolean closed;
    public final Database db;
    public final String sql;

    public BaseStatement(final Database db, final String sql)
    {
        super();
        this.db = db;
        this.sql = sql;
    }

    public final void ensureOpen()
    {
        if(closed)
        {
            ApduDocumentHelper.throwSqlError(21, "statement is closed");
            throw null;
        }
    }
}
