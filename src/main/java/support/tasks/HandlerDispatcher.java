/*
 * A coroutine dispatcher that runs work and delays through a SensorSource queue. dispatch wraps
 * each block as a RunnableFunctionReference and hands it to BitmapUtils.scheduleDelayed. Timeouts
 * and delayed resumes call the queue's startTracking with the delay in seconds, and the
 * AutoCloseable it returns is wrapped in a TaskWrapper or tied to the continuation's cancellation.
 * Two dispatchers are equal only when they share the same queue instance.
 */
package support.tasks;

import kotlin.jvm.internal.Intrinsics;

import app.data.SensorSource;

import app.password2.DispatchLambda;

import app.presentation.bridge.BitmapUtils;

import app.file.upload.SessionTask;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;

public final class HandlerDispatcher extends CoroutineDispatcher implements Delay {
    public final SensorSource queue;

    static {
        Intrinsics.checkNotNullParameter(CoroutineDispatcher.Key, "baseKey");
    }

    public HandlerDispatcher(SensorSource sensorSource) {
        this.queue = sensorSource;
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long j, Runnable block, CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        // Milliseconds become seconds, e.g. 1500 ms is 1.5; disposing the returned TaskWrapper
        // closes the tracking handle.
        return new TaskWrapper(this.queue.startTracking(((double) j) / 1000.0d, new RunnableFunctionReference(0, block, Runnable.class, "run", "run()V", 0, 1)));
    }

    @Override
    public final void scheduleResumeAfterDelay(long j, CancellableContinuation continuation) {
        // The handle from startTracking goes into a DispatchLambda registered to run if the
        // continuation is cancelled; SessionTask is the action run when the delay ends.
        continuation.invokeOnCancellation((Function1) new DispatchLambda(23, this.queue.startTracking(((double) j) / 1000.0d, new SessionTask(continuation, 16, this))));
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        Intrinsics.checkNotNullParameter(runnable, "block");
        BitmapUtils.scheduleDelayed(this.queue, new RunnableFunctionReference(0, runnable, Runnable.class, "run", "run()V", 0, 0));
    }

    @Override
    public final Object delay(long time, Continuation continuation) {
        return Delay.DefaultImpls.delay(this, time, continuation);
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity comparison, together with identityHashCode below, keeps equals and hashCode
        // consistent.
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
