package app.util5;

import http2.c_2;
import http2.f_2;
import http2.g_2;

/**
 * The atomic operations a g_2 future needs on its own fields and on its waiter nodes. One form
 * uses field updaters (http2.d_2), the other synchronized blocks (http2.e_2).
 */
public abstract class o_2 {
    /** Sets the listener stack of the future from expect to update; false if it held another. */
    public abstract boolean d(g_2 future, c_2 expect, c_2 update);

    /** Sets the value of the future from expect to update; false if it held another. */
    public abstract boolean e(g_2 future, Object expect, Object update);

    /** Sets the waiter stack of the future from expect to update; false if it held another. */
    public abstract boolean f(g_2 future, f_2 expect, f_2 update);

    /** Links waiter to the next waiter. */
    public abstract void j(f_2 waiter, f_2 next);

    /** Stores the thread that parks on the waiter. */
    public abstract void k(f_2 waiter, Thread thread);
}
