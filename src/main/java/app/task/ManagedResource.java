/*
 * Holds at most one running job handle for a ProcessingGateway and lets callers stop it. startTask
 * launches an action through DataUtils2.launch and stores the returned handle in two places: in
 * the holder given to the runnable and in closeable. isActive reports whether a handle is held,
 * and cancel or close releases it and clears the field. A second startTask replaces the stored
 * handle without closing the earlier one.
 */
package app.task;

import app.auth.TaskRunnable;

import app.checkout.ProcessStep;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.session5.ProcessingGateway;

import app.util5.DataUtils2;

import kotlin.jvm.functions.Function0;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ManagedResource implements Cancellable {
    /**
     * Null while idle; startTask sets it, a successful cancel resets it, and isActive looks at
     * nothing else.
     */
    public AutoCloseable closeable;
    public final ProcessingGateway runManager;

    public ManagedResource(ProcessingGateway processingGateway) {
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        this.runManager = processingGateway;
    }

    @Override
    public final boolean isActive() {
        return this.closeable != null;
    }

    @Override
    public final void cancel() {
        try {
            // Read once into a local so the release below acts on one handle, even if the field is
            // reassigned meanwhile.
            AutoCloseable autoCloseable = this.closeable;
            // Releases the held resource according to its kind, then forgets it.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!isTerminated) {
                                try {
                                    // Waits in one-day slices until the pool reports termination;
                                    // the first interrupt escalates to shutdownNow, and the loop
                                    // keeps waiting afterwards.
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            // Restores the interrupt status that the waiting loop swallowed, so
                            // the caller still sees it.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else {
                    if (!(autoCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable).release();
                }
            }
            // Reached only when the release did not throw; on failure the handle stays set, so
            // isActive remains true and cancel can be tried again.
            this.closeable = null;
        } catch (Throwable th) {
            // Passes the original throwable on unchanged, including checked exceptions from
            // AutoCloseable.close, without wrapping it.
            throw rethrow(th);
        }
    }

    @Override
    public final void close() {
        // Closing and cancelling are the same operation, so try-with-resources also releases the
        // running job.
        cancel();
    }

    public final void startTask(ProcessStep processStep, Function0 action) {
        // A new holder for each launch; the runnable gets it before the handle exists, and its j
        // is filled right after launch returns.
        t_2 resultHolder = new t_2();
        TaskRunnable runnable = new TaskRunnable(resultHolder, this, action, 8);
        AutoCloseable launched = DataUtils2.launch(this.runManager, processStep, runnable, 2);
        resultHolder.j = launched;
        // The same object goes into the holder and the field, so an identity check between them
        // can tell whether this launch is still the current one.
        this.closeable = launched;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
