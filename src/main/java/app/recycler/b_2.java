package app.recycler;

import java.util.concurrent.Executor;

/**
 * The background executor that list differs share: created once under the lock a, then kept in b.
 */
public final class b_2 {
    public static final Object a = new Object();
    public static Executor b;

    private b_2() {
    }
}
