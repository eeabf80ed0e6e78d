/*
 * Exposes a LifecycleServiceHolder as a ResourceProvider. acquire hands the callback to the holder
 * and returns its AutoCloseable handle, and close shuts the holder down by runtime type. Equality
 * and hashing follow the holder.
 */
package app.crypto4;

import app.storage.ResourceProvider;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import app.preview2.LifecycleServiceHolder;
import request.Callback;

public final class ProcessTrackerWrapper implements ResourceProvider {

    public final LifecycleServiceHolder processTracker;

    public ProcessTrackerWrapper(LifecycleServiceHolder processTracker) {
        this.processTracker = processTracker;
    }

    @Override
    public final AutoCloseable acquire(Callback callback) {
        return processTracker.acquire(callback);
    }

    @Override
    public final void close() {
        LifecycleServiceHolder e = processTracker;
        // Closeable holders close themselves and executor-backed ones are shut down and awaited;
        // other types make close throw IllegalArgumentException.
        if (e instanceof AutoCloseable) e.close();
        else if ((Object) e instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) e;
            // The common pool is shared across the JVM, so it is left running; a terminated
            // service needs nothing further.
            if (service == ForkJoinPool.commonPool()) return;
            if (service.isTerminated()) return;
            service.shutdown();
            boolean interrupted = false, terminated = false;
            do try {
                // Waits a day at a time until the service terminates; the first interrupt
                // escalates to shutdownNow.
                terminated = service.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException xx) {
                if (!interrupted) {
                    interrupted = true;
                    service.shutdownNow();
                }
            } while (!terminated);
            // Puts back the interrupt that was consumed while waiting.
            if (interrupted) Thread.currentThread().interrupt();
        } else throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object that) {
        if (that instanceof ProcessTrackerWrapper) {
            LifecycleServiceHolder holder = ((ProcessTrackerWrapper) that).processTracker;
            return processTracker.equals(holder);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return processTracker.hashCode();
    }

    @Override
    public final String toString() {
        return "ProcessTrackerWrapper("
                + "processTracker="
                + processTracker
                + ')';
    }

}
