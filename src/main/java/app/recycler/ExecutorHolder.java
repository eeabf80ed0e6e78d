package app.recycler;

import java.util.concurrent.Executor;

/**
 * The background executor that list differs share. It is created on first use: callers check and
 * set executor while holding lock, so concurrent adapters create at most one.
 */
public final class ExecutorHolder {
    public static final Object lock = new Object();
    public static Executor executor;

    private ExecutorHolder() {
    }
}
