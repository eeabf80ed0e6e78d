/*
 * Observer registration that delivers on a dispatch queue and can be closed once; closing runs the
 * cleanup action if one has been set.
 */
package app.session5;

import app.data.SensorSource;
import app.lifecycle.binding.BindingCleanup;
import java.util.concurrent.locks.ReentrantLock;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverHandle implements AutoCloseable {
    public final SensorSource dispatchQueue;
    public final ReentrantLock lock;
    public BindingCleanup cancelable;
    public final Callback callback;
    public boolean closed;

    public ObserverHandle(SensorSource sensorSource, Callback callback) {
        Intrinsics.checkNotNullParameter(sensorSource, "dispatchQueue");
        this.dispatchQueue = sensorSource;
        this.callback = callback;
        this.lock = new ReentrantLock();
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        // The check and set of closed happen under the lock, so among concurrent closers only one
        // gets past it.
        try {
            if (this.closed) {
                return;
            }
            this.closed = true;
        } finally {
            reentrantLock.unlock();
        }
        // The cleanup runs after the lock is released, so it never runs while the lock is held.
        BindingCleanup bindingCleanup = this.cancelable;
        if (bindingCleanup != null) {
            bindingCleanup.run();
        }
    }
}
