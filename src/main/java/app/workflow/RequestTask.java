/*
 * Cancellable wrapper around a single releasable resource for one workflow id. isActive reports
 * whether the resource is set, cancel releases it by type and clears it, and close does the same
 * as cancel. The constructor rejects null collaborators and stores them with the workflow id.
 */
package app.workflow;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.Intrinsics;
import app.crypto.ResourceWrapper;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import session.Cancellable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RequestTask implements Cancellable {
    /**
     * The only handle this task releases; null means nothing is in progress.
     */
    public AutoCloseable resource;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final int workflowId;

    public RequestTask(int i, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, ResourceWrapper storageManager) {
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("requestManager", requestManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        Intrinsics.checkNotNullParameter("storageManager", storageManager);
        this.workflowId = i;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
    }

    @Override
    public final void cancel() {
        // Set only when an executor wait was interrupted, so the interrupt flag can be restored
        // after the loop.
        boolean interrupted = false;
        AutoCloseable autoCloseable = this.resource;
        if (autoCloseable != null) {
            if (autoCloseable instanceof AutoCloseable) {
                try {
                    autoCloseable.close();
                } catch (Exception e) {
                    // Checked exceptions from close escape unchecked through sneakyThrow, and the
                    // resource then stays set.
                    throw sneakyThrow(e);
                }
            } else if (autoCloseable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) autoCloseable;
                // The common pool is shared and never shut down; other executors are shut down and
                // awaited in one-day slices until they terminate, with the first interrupt
                // escalating to shutdownNow.
                if (executorService != ForkJoinPool.commonPool()) {
                    if (!executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean terminated = false;
                        boolean wasInterrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!wasInterrupted) {
                                    executorService.shutdownNow();
                                    wasInterrupted = true;
                                }
                            }
                        }
                        interrupted = wasInterrupted;
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                try { ((MediaMetadataRetriever) autoCloseable).release(); } catch (java.io.IOException e) { throw sneakyThrow(e); }
            } else if (autoCloseable instanceof MediaDrm) {
                ((MediaDrm) autoCloseable).release();
            } else {
                // An unsupported type throws and leaves the resource set, so isActive still
                // reports true.
                throw new IllegalArgumentException();
            }
        }
        // Clearing the field makes a second cancel do nothing and turns isActive false.
        this.resource = null;
    }

    @Override
    public final void close() {
        // close adds nothing beyond cancel, so calling both releases the resource only once.
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
