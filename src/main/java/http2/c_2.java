package http2;

import java.util.concurrent.Executor;

/**
 * One listener of a g_2 future: the task and the executor it runs on, linked to the listener
 * added before it. d marks a future whose listeners have already run.
 */
public final class c_2 {
    public static final c_2 d = new c_2(null, null);

    public final Runnable a;
    public final Executor b;
    public c_2 c;

    public c_2(Runnable a, Executor b) {
        this.a = a;
        this.b = b;
    }
}
