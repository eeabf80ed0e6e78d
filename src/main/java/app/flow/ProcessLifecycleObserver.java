package app.flow;

import androidx.lifecycle.I_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

import request.Callback;

/**
 * Registers with I_2.r on construction and unregisters on close. x reports TRUE and y reports
 * FALSE to the callback.
 */
public final class ProcessLifecycleObserver implements d_2, AutoCloseable {
    /**
     * Stays null until assigned. Events arriving before that are dropped.
     */
    public Callback callback;

    public ProcessLifecycleObserver() {
        I_2 processOwner = I_2.r;
        I_2.r.o.a(this);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        I_2 processOwner = I_2.r;
        I_2.r.o.f(this);
    }

    @Override // androidx.lifecycle.d_2
    public final void x(u_2 owner) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.invoke(Boolean.TRUE);
        }
    }

    @Override // androidx.lifecycle.d_2
    public final void y(u_2 owner) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
    }
}
