/*
 * Provides o_2's operations by synchronizing on the g_2 object: d, e and f compare fields k, j and
 * l by reference and replace them only on a match, returning false otherwise. j and k write f_2's
 * fields b and a directly, without a lock.
 */
package http2;

import app.util5.o_2;

public final class e_2 extends o_2 {
    @Override
    public final boolean d(g_2 g_, c_2 c_, c_2 k) {
        synchronized (g_) {
            if (g_.k != c_) {
                return false;
            }
            g_.k = k;
        }
        return true;
    }

    @Override
    public final boolean e(g_2 g_, Object o, Object j) {
        synchronized (g_) {
            if (g_.j != o) {
                return false;
            }
            g_.j = j;
        }
        return true;
    }

    @Override
    public final boolean f(g_2 g_, f_2 f_, f_2 l) {
        synchronized (g_) {
            if (g_.l != f_) {
                return false;
            }
            g_.l = l;
        }
        return true;
    }

    @Override
    public final void j(f_2 f_, f_2 b) {
        f_.b = b;
    }

    @Override
    public final void k(f_2 f_, Thread a) {
        f_.a = a;
    }
}
