/*
 * Wraps a Database as a StoreProvider that picks a statement type for each SQL string: text whose
 * first three non-blank characters are PRA, SEL or WIT, in any case, becomes an AuthFlow with
 * empty binding arrays, and anything else becomes a SqliteStatement built on the database. Closing
 * the provider closes the database.
 */
package app.transaction;

import kotlin.jvm.internal.Intrinsics;

import sqlite.Database;

import store.StoreProvider;

import java.io.IOException;
import java.util.Locale;

public final class SqliteConnection implements StoreProvider
{
    public final Database database;

    public SqliteConnection(final Database db)
    {
        super();
        Intrinsics.checkNotNullParameter(db, "db");
        database = db;
    }

    @Override
    public final void close()
    throws IOException
    {
        database.close();
    }

    /** The name under which the transaction runner prepares a statement. */
    public final BaseStatement openStatement(final String sql)
    {
        return openStore(sql);
    }

    @Override
    public final BaseStatement openStore(final String sql)
    {
        Intrinsics.checkNotNullParameter(sql, "sql");
        final Database database_p = database;
        Intrinsics.checkNotNullParameter(database_p, "db");
        // Trimming only feeds the keyword test; the statement itself receives the untrimmed text.
        final String trimmed = kotlin.text.StringsKt.trim((CharSequence) sql).toString();
        // Text under three characters after trimming, including blank text, always becomes a
        // SqliteStatement.
        if(trimmed.length() >= 3)
        {
            final String prefix = trimmed.substring(0, 3);
            Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
            // Locale.ROOT keeps the test independent of the device locale, so "  with t as ..."
            // yields WIT.
            final String keyword = prefix.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(keyword, "toUpperCase(...)");
            // statements starting with PRA, SEL or WIT get empty binding arrays
            boolean is_query = false;
            // Cases are chosen by keyword.hashCode() and confirmed with equals, so another prefix
            // sharing a hash still counts as no match.
            switch(keyword.hashCode())
            {
            case 79487:
                is_query = keyword.equals("PRA");
                break;
            case 81978:
                is_query = keyword.equals("SEL");
                break;
            case 85954:
                is_query = keyword.equals("WIT");
                break;
            }
            if(is_query)
            {
                final AuthFlow stmt = new AuthFlow(database_p, sql);
                stmt.bindingTypes = new int[0];
                stmt.longBindings = new long[0];
                stmt.doubleBindings = new double[0];
                stmt.stringBindings = new String[0];
                stmt.blobBindings = new byte[0][0];
                return stmt;
            }
        }
        return new SqliteStatement(database_p, sql);
    }
}
