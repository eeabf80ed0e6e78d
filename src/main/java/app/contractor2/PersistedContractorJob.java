/*
 * Holds the dependencies for work on one contractor, together with an optional request handle and
 * the cancellation that releases it. cancel releases and clears the handle, and close does the
 * same. isActive reports whether a handle is held, so the object counts as active from the moment
 * a handle is stored until it is cancelled.
 */
package app.contractor2;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import app.flow.ResourceWrapper;
import app.session5.ProcessingGateway;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class PersistedContractorJob implements Cancellable {
    public final String contractorId;
    public final ResourceWrapper edoRequestManager;
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final ProcessingGateway runManager;
    public final app.crypto.ResourceWrapper storageManager;
    /**
     * Request in flight, or null; whether it is set alone decides what isActive returns.
     */
    public AutoCloseable handle;

    public PersistedContractorJob(String contractorId, ResourceWrapper edoRequestManager,
                                  AuthFlowPresenter errorManager, CheckoutSession persistenceManager,
                                  ProcessingGateway runManager, app.crypto.ResourceWrapper storageManager) {
        // A null argument fails here with the parameter's name, before any field is assigned.
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.contractorId = contractorId;
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
    }

    @Override
    public final void cancel() {
        // cancel declares no checked exceptions, so any exception raised while releasing the
        // handle passes out through sneakyThrow unchanged.
        try {
            AutoCloseable source = this.handle;
            if (source != null) {
                if (source instanceof AutoCloseable) {
                    source.close();
                } else if (source instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) source;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        boolean interrupted = false;
                        executor.shutdown();
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ex) {
                                if (!interrupted) {
                                    executor.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (source instanceof TypedArray) {
                    ((TypedArray) source).recycle();
                } else if (source instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) source).release();
                } else {
                    if (!(source instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) source).release();
                }
            }
            // Reached only when the release returned normally; if close throws, the handle stays
            // set and isActive stays true.
            this.handle = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // AutoCloseable interface - cancel and release resources
    @Override
    public final void close() {
        // Delegates entirely to cancel; once no handle is left, a repeated call just clears the
        // field again.
        cancel();
    }

    // Cancellable interface - check if job is active
    @Override
    public final boolean isActive() {
        // True from the moment a handle is stored until cancel clears it.
        return this.handle != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
