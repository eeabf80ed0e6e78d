/*
 * Value wrapper around a single Database. Equality, hash and string form all derive from that one
 * field, so wrappers over equal databases are equal.
 */
package storage;

import kotlin.jvm.internal.Intrinsics;

import idpoint.datasource_storage.database.Database;

public final class UnionStorageTransactions {
    public final Database database;

    public UnionStorageTransactions(Database database) {
        this.database = database;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof UnionStorageTransactions) {
            Database other = ((UnionStorageTransactions) o).database;
            if (Intrinsics.areEqual(database, other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null database makes this throw, while equals still compares null safely through
        // areEqual.
        return database.hashCode();
    }

    @Override
    public final String toString() {
        return "UnionStorageTransactionsImpl(database=" + database + ")";
    }
}
