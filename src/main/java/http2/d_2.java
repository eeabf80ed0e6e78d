/*
 * Implements o_2's operations with AtomicReferenceFieldUpdater instances. Three compare-and-set
 * methods each swap one reference field of a g_2 object, and two store methods write fields of an
 * f_2 with lazySet. e_2 gives the same operations under a lock, and comparing the two shows the
 * mapping: updater d acts on g_2.k, e on g_2.j, c on g_2.l, b on f_2.b and a on f_2.a. The
 * constructor's argument order must therefore match those fields.
 */
package http2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.util5.o_2;

public final class d_2 extends o_2 {
    public final AtomicReferenceFieldUpdater a;
    public final AtomicReferenceFieldUpdater b;
    public final AtomicReferenceFieldUpdater c;
    public final AtomicReferenceFieldUpdater d;
    public final AtomicReferenceFieldUpdater e;

    public d_2(AtomicReferenceFieldUpdater a, AtomicReferenceFieldUpdater b, AtomicReferenceFieldUpdater c,
            AtomicReferenceFieldUpdater d, AtomicReferenceFieldUpdater e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    // Each compare-and-set retries while the field still holds the expected value.
    @Override
    public final boolean d(g_2 g_, c_2 c_, c_2 c_1) {
        AtomicReferenceFieldUpdater d;
        do {
            d = this.d;
            if (d.compareAndSet(g_, c_, c_1)) {
                return true;
            }
        } while (d.get(g_) == c_);
        return false;
    }

    @Override
    public final boolean e(g_2 g_, Object o, Object o1) {
        AtomicReferenceFieldUpdater e;
        do {
            e = this.e;
            if (e.compareAndSet(g_, o, o1)) {
                return true;
            }
        } while (e.get(g_) == o);
        return false;
    }

    @Override
    public final boolean f(g_2 g_, f_2 f_, f_2 f_1) {
        AtomicReferenceFieldUpdater c;
        do {
            c = this.c;
            if (c.compareAndSet(g_, f_, f_1)) {
                return true;
            }
        } while (c.get(g_) == f_);
        return false;
    }

    @Override
    public final void j(f_2 f_, f_2 f_1) {
        // lazySet gives an ordered store without a full volatile barrier, so another thread may
        // see the value later than it would after a plain volatile write.
        b.lazySet(f_, f_1);
    }

    @Override
    public final void k(f_2 f_, Thread thread) {
        a.lazySet(f_, thread);
    }
}
