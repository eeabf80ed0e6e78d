package support.tasks;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.util4.DocumentUtilsKt;

import request.Action;

import app.preview2.PreviewSource;

import java.lang.ref.WeakReference;

public final class HandlerDispatchQueue implements TimedDispatchQueue {
    public final Handler handler;

    public HandlerDispatchQueue(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final AutoCloseable startTracking(double d, Function0 action) {
        CallbackRunnable callbackRunnable = new CallbackRunnable(0, action);
        // The delay arrives in seconds and the handler takes milliseconds. Fractions of a
        // millisecond are truncated, so 0.0015 s posts after 1 ms.
        long j = (long) (d * 1000);
        Handler handler = this.handler;
        handler.postDelayed(callbackRunnable, j);
        // The returned handle keeps only a weak reference to the handler, and the posted runnable
        // that closing it removes.
        return new PreviewSource(new WeakReference(handler), 12, callbackRunnable);
    }

    @Override
    public final Object fetch(Function0 action) {
        try {
            return DocumentUtilsKt.awaitResult(this, action instanceof Action ? (Action) action : action::invoke);
        } catch (InterruptedException e) {
            // The wait was interrupted before the task ran: the flag is kept for the caller.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two queues are equal when their handlers are; hashCode matches that.
     */
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof HandlerDispatchQueue) && Intrinsics.areEqual(this.handler, ((HandlerDispatchQueue) obj).handler);
    }

    @Override
    public final int hashCode() {
        return this.handler.hashCode();
    }

    @Override
    public final String toString() {
        return "HandlerDispatchQueue(handler=" + this.handler + ")";
    }
}
