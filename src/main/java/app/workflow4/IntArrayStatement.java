/*
 * Runs one SQL statement on a connection, binding each int of args in order as a long, then closes
 * the statement and returns Unit. The Callback caller passes a StoreProvider, and invoke opens a
 * statement from sql, binds the values and runs it, closing it in a finally block. Whatever value
 * kind holds, the four branches take the same steps, so kind only picks among matching paths. Any
 * Throwable, including one thrown by close, leaves through sneakyThrow.
 */
package app.workflow4;

import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;
import kotlin.jvm.internal.Intrinsics;

public final class IntArrayStatement implements Callback {
    public final int kind;
    public final String sql;
    /**
     * Bound as positional parameters 1 to args.length, so sql must hold that many placeholders.
     */
    public final int[] args;

    public final Object invoke(Object obj) {
        try {
            // The cast comes before the switch, so an argument that is not a StoreProvider throws
            // ClassCastException for every kind.
            StoreProvider storeProvider = (StoreProvider) obj;
            switch (this.kind) {
                case 0:
                    Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                    KeyValueStore prepare = storeProvider.openStore(this.sql);
                    try {
                        // Parameter positions start at 1, so args {4, 9} bind 4 at position 1 and
                        // 9 at position 2. An empty array binds nothing, yet the statement still
                        // runs.
                        int i = 1;
                        for (int j : this.args) {
                            prepare.writeLong(i, (long) j);
                            i++;
                        }
                        // Steps the statement once, which runs it; the result is dropped because
                        // nothing is read back.
                        prepare.isEmpty();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        prepare.close();
                    }
                case 1:
                    Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                    KeyValueStore prepare2 = storeProvider.openStore(this.sql);
                    try {
                        int i2 = 1;
                        for (int j2 : this.args) {
                            prepare2.writeLong(i2, (long) j2);
                            i2++;
                        }
                        prepare2.isEmpty();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        prepare2.close();
                    }
                case 2:
                    Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                    KeyValueStore prepare3 = storeProvider.openStore(this.sql);
                    try {
                        int i3 = 1;
                        for (int j3 : this.args) {
                            prepare3.writeLong(i3, (long) j3);
                            i3++;
                        }
                        prepare3.isEmpty();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        prepare3.close();
                    }
                default:
                    Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                    KeyValueStore prepare4 = storeProvider.openStore(this.sql);
                    try {
                        int i4 = 1;
                        for (int j4 : this.args) {
                            prepare4.writeLong(i4, (long) j4);
                            i4++;
                        }
                        prepare4.isEmpty();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        prepare4.close();
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw here only lets the method end without a value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keeps the array itself rather than a copy, so later changes the caller makes to it change
     * what invoke binds.
     */
    public IntArrayStatement(String sql, int[] array, int i) {
        this.kind = i;
        this.sql = sql;
        this.args = array;
    }

    // Rethrows checked exceptions from the statement unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
