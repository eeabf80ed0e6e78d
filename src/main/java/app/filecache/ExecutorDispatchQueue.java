/*
 * Adapts a ScheduledExecutorService to TimedDispatchQueue. startTracking converts the function to
 * an Action and hands it, with the delay d, to ClientUtils.scheduleTimeout, then returns the
 * resulting handle. fetch passes this queue and the same kind of Action to
 * DocumentUtilsKt.awaitResult and returns whatever that yields. Equality and hashing depend only
 * on the wrapped executor.
 */
package app.filecache;

import java.util.concurrent.ScheduledExecutorService;

import app.util4.DocumentUtilsKt;

import app.util5.ClientUtils;

import app.coroutine.Intrinsics;

import request.Action;

import support.tasks.TimedDispatchQueue;
import kotlin.jvm.functions.Function0;

public final class ExecutorDispatchQueue implements TimedDispatchQueue {
    public final ScheduledExecutorService executor;

    public ExecutorDispatchQueue(ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
    }

    @Override // support.tasks.TimedDispatchQueue
    public final AutoCloseable startTracking(double d, Function0 onData) {
        Action action = asAction(onData);
        // The handle comes straight from scheduleTimeout, so closing it acts on that scheduled
        // call; this queue keeps no record of it.
        return ClientUtils.scheduleTimeout(this.executor, d, action);
    }

    @Override // support.tasks.TimedDispatchQueue
    public final Object fetch(Function0 onData) {
        try {
            return DocumentUtilsKt.awaitResult(this, asAction(onData));
        } catch (InterruptedException e) {
            // The wait was interrupted before the task ran: the flag is kept for the caller.
            Thread.currentThread().interrupt();
            // Wrapping in an unchecked exception means fetch declares no checked exception, while
            // the interrupt itself is still visible.
            throw new IllegalStateException(e);
        }
    }

    /** The queue's tasks are Actions; a plain function is wrapped into one. */
    private static Action asAction(Function0 onData) {
        // An Action is passed on as is; any other function is wrapped so that running the Action
        // calls invoke.
        return onData instanceof Action ? (Action) onData : onData::invoke;
    }

    public final boolean equals(Object obj) {
        // Only the executors are compared, so two queues over the same executor count as equal.
        if ((obj instanceof ExecutorDispatchQueue) && Intrinsics.a(this.executor, ((ExecutorDispatchQueue) obj).executor)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Based on the executor alone, to match equals.
        return this.executor.hashCode();
    }

    public final String toString() {
        return "ConcurrentDispatchQueue(executor=" + this.executor + ")";
    }
}
