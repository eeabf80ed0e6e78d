/*
 * Holds one AutoCloseable resource for a job alongside a storage wrapper and three other
 * collaborators, releasing it on cancel or close. The public resource field is the only changing
 * state; no method here stores a non-null value in it, so it stays null until assigned directly,
 * and isActive reports whether it is set.
 */
package app.drm;

import app.auth.flow.AuthFlowPresenter;

import app.crypto.ResourceWrapper;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import kotlin.jvm.internal.Intrinsics;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class StorageResourceHolder implements Cancellable {
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ResourceWrapper storageManager;
    public final int jobId;
    public AutoCloseable resource;

    /**
     * errorManager, requestManager, runManager and storageManager must all be non-null, or
     * Intrinsics throws naming the parameter.
     */
    public StorageResourceHolder(int jobId, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, ResourceWrapper storageManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");

        this.jobId = jobId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
    }

    /**
     * False until resource is assigned and again once cancel has closed and cleared it.
     */
    @Override
    public final boolean isActive() {
        return resource != null;
    }

    @Override
    public final void cancel() {
        // Any Throwable from close, checked or not, is rethrown through sneakyThrow so cancel
        // keeps a plain signature.
        try {
            AutoCloseable current = resource;
            // A null resource leads straight to the null write, so calling cancel twice is
            // harmless.
            if (current != null) {
                if (current instanceof AutoCloseable) {
                    current.close();
                } else if (current instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) current;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interrupted == 0) {
                                        service.shutdownNow();
                                        interrupted = 1;
                                    }
                                }
                            }
                            if (interrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (current instanceof TypedArray) {
                    ((TypedArray) current).recycle();
                } else if (current instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) current).release();
                } else {
                    if (!(current instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) current).release();
                }
            }
            // Skipped when close throws, which leaves the resource in place for another attempt.
            resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Delegates to cancel so try-with-resources and Cancellable callers release the same resource.
     */
    @Override
    public final void close() {
        cancel();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does not change the Throwable, so it propagates as thrown; callers
        // write throw only for the compiler.
        throw (T) thrown;
    }
}
