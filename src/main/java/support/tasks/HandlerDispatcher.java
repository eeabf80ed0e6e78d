package support.tasks;

import Ya.k_2;

import app.data.SensorSource;

import app.password2.DispatchLambda;

import app.presentation.bridge.BitmapUtils;

import app.file.upload.SessionTask;

import ib.A_2;
import ib.G_2;
import ib.g_2;
import ib.o0_2;
import ib.t_2;

/**
 * Equality and hashCode use the identity of the queue, not its equals.
 */
public final class HandlerDispatcher extends t_2 implements A_2 {
    public final SensorSource queue;

    static {
        k_2.e("baseKey", t_2.k);
    }

    public HandlerDispatcher(SensorSource sensorSource) {
        this.queue = sensorSource;
    }

    @Override
    public final G_2 x(long j, o0_2 block, Ma.i coroutineContext) {
        k_2.e("context", coroutineContext);
        // Converts the delay from ms to seconds, so 1500 becomes 1.5. The returned TaskWrapper
        // closes the queue's handle when disposed.
        return new TaskWrapper(this.queue.startTracking(((double) j) / 1000.0d, new RunnableFunctionReference(0, block, Runnable.class, "run", "run()V", 0, 1)));
    }

    @Override
    public final void y(long j, g_2 continuation) {
        // The handle from startTracking is handed to the continuation inside a DispatchLambda.
        continuation.x(new DispatchLambda(23, this.queue.startTracking(((double) j) / 1000.0d, new SessionTask(continuation, 16, this))));
    }

    @Override
    public final void z(Ma.i coroutineContext, Runnable runnable) {
        k_2.e("context", coroutineContext);
        k_2.e("block", runnable);
        // Mode 0 of RunnableFunctionReference simply runs the given runnable.
        BitmapUtils.scheduleDelayed(this.queue, new RunnableFunctionReference(0, runnable, Runnable.class, "run", "run()V", 0, 0));
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof HandlerDispatcher) && ((HandlerDispatcher) obj).queue == this.queue;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.queue);
    }

    @Override
    public final String toString() {
        return this.queue.toString();
    }
}
