/*
 * Runs transaction bodies on the Connection held in holder.value. Each transact call wraps that
 * connection's Database in a new SqliteConnection and TransactionRunner, passes them with the
 * completion to the body it, and returns whatever it.invoke returns. close closes the same
 * connection.
 */
package app.transaction;

import app.tasks.TransactionHandler;

import app.version.VersionHolder;

import Oa.c_2;

import request.CardBinder;

import sqlite.Connection;
import sqlite.Database;

import java.io.IOException;

public final class SqliteTransactionRunner implements TransactionHandler
{
    public final VersionHolder holder;

    public SqliteTransactionRunner(final VersionHolder db)
    {
        super();
        holder = db;
    }

    @Override
    public final void close()
    throws IOException
    {
        final Connection connection_p = (Connection)holder.value;
        connection_p.close();
    }

    @Override
    public final Object transact(final boolean read_only, final CardBinder it, final c_2 completion)
    {
        final Connection connection_p = (Connection)holder.value;
        // getClass() makes a null holder.value fail here with NullPointerException, before the
        // database is fetched.
        connection_p.getClass();
        final Database database = connection_p.getDatabase();
        return it.invoke(new TransactionRunner(new SqliteConnection(database)), completion);
    }
}
