/*
 * Holds one cancellable request handle and six collaborators, all checked for null when the object
 * is built, and exposes them through the Cancellable and SessionListener contracts. cancel
 * releases the current handle, picking the release call by its runtime type, and then clears the
 * field. Because of that order, isActive turns false only after a release that did not throw.
 * close simply delegates to cancel, and isSilent reports the stopped flag.
 */
package app.cert;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import kotlin.jvm.internal.Intrinsics;
import app.crypto.ResourceWrapper;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import session.Cancellable;
import session.SessionListener;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CancelableHolder implements Cancellable, SessionListener {
    /**
     * Current in-flight handle; isActive reports whether it is non-null, and cancel sets it back
     * to null.
     */
    public AutoCloseable request;
    public boolean stopped;
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final ProcessingGateway systemManager;

    /**
     * Every collaborator must be non-null, and checkNotNullParameter throws before any field is
     * assigned.
     */
    public CancelableHolder(AuthFlowPresenter errorManager, ResourceWrapper storageManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, ProcessingGateway systemManager, CheckoutSession persistenceManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(systemManager, "systemManager");
        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        this.systemManager = systemManager;
    }

    @Override
    public final void cancel() {
        // Any Throwable from a release call, checked ones included, is passed up unchanged through
        // rethrow; the field is then left still holding the handle.
        try {
            AutoCloseable autoCloseable = this.request;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    // The shared common pool is never shut down. Any other executor is shut down
                    // and waited on in one-day slices until it reports termination.
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ignored) {
                                // Only the first interrupt escalates to shutdownNow, and waiting
                                // continues until termination. The thread's interrupt flag is
                                // restored afterwards so callers can still see it.
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    // A non-null handle of any type not listed above is rejected.
                    throw new IllegalArgumentException();
                }
            }
            // Cleared only after a release that did not throw, so isActive reports false from here
            // on.
            this.request = null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.request != null;
    }

    @Override
    public final boolean isSilent() {
        return this.stopped;
    }

    public final void setStopped(boolean stopped) {
        throw null;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
