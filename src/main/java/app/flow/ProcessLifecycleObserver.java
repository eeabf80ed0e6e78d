package app.flow;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import request.Callback;

/**
 * Registers with the process lifecycle on construction and unregisters on close. onStart
 * reports TRUE and onStop reports FALSE to the callback.
 */
public final class ProcessLifecycleObserver implements DefaultLifecycleObserver, AutoCloseable {
    /**
     * Stays null until assigned. Events arriving before that are dropped.
     */
    public Callback callback;

    public ProcessLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.invoke(Boolean.TRUE);
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
    }
}
