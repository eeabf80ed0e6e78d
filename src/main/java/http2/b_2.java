/*
 * Holds one Throwable cause, set once in the constructor, which rejects a null cause.
 */
package http2;

public final class b_2 {
    public final Throwable a;

    static {
        new b_2(new V0.b_2("Failure occurred while trying to finish a future.", 1));
    }

    public b_2(Throwable a) {
        boolean m = g_2.m;
        // Null check on the cause.
        a.getClass();
        this.a = a;
    }
}
