/*
 * Adapts an AutoCloseable handle to the coroutine DisposableHandle interface, so disposing it
 * closes the handle; equality and hashing follow the wrapped task.
 */
package support.tasks;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * dispose() releases the wrapped task, rethrowing any failure unchecked.
 */
public final class TaskWrapper implements DisposableHandle {

    public final AutoCloseable task;

    public TaskWrapper(AutoCloseable autoCloseable) {
        this.task = autoCloseable;
    }

    @Override
    public final void dispose() {
        try {
            AutoCloseable closeable = this.task;
            boolean z = closeable instanceof AutoCloseable;
            if (z) {
                // An AutoCloseable is closed directly, and any exception from close reaches the
                // catch below.
                closeable.close();
            } else if (closeable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) closeable;
                // For an ExecutorService that is not the common pool and has not terminated,
                // shutdown stops new work and the loop waits one day at a time until termination.
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean z2 = false;
                    boolean z3 = false;
                    while (!z2) {
                        try {
                            z2 = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            // The first interrupt escalates to shutdownNow and later ones are
                            // ignored; the interrupt flag is set again after the wait so the
                            // caller still sees it.
                            if (!z3) {
                                executorService.shutdownNow();
                                z3 = true;
                            }
                        }
                    }
                    if (z3) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
            } else if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
            } else if (closeable instanceof MediaDrm) {
                ((MediaDrm) closeable).release();
            } else {
                // Any other type is rejected with IllegalArgumentException.
                throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TaskWrapper) && Intrinsics.areEqual(this.task, ((TaskWrapper) obj).task);
    }

    @Override
    public final int hashCode() {
        // hashCode reads task directly, so task must be non-null here, while equals compares it
        // null-safely.
        return this.task.hashCode();
    }

    @Override
    public final String toString() {
        return "TaskWrapper(task=" + this.task + ")";
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
