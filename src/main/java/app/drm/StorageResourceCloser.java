/*
 * Holds one AutoCloseable resource for a job together with a storage wrapper and three other
 * collaborators, and releases the resource on cancel or close. The public resource field is the
 * only changing state; no method here gives it a non-null value, so it stays null until assigned
 * directly, and isActive reports whether it is set.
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

public final class StorageResourceCloser implements Cancellable {
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ResourceWrapper storageManager;
    public final int jobId;
    public AutoCloseable resource;

    /**
     * Four collaborators, including storageManager, must be non-null, or Intrinsics throws naming
     * the parameter; jobId is not checked.
     */
    public StorageResourceCloser(int jobId, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, ResourceWrapper storageManager) {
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

    @Override
    public final void cancel() {
        // Wrapping the whole release lets a checked Exception from close escape through
        // sneakyThrow without a throws clause.
        try {
            AutoCloseable currentResource = resource;
            // When nothing is held, only the null write below runs, so repeated cancels do nothing
            // further.
            if (currentResource != null) {
                if (currentResource instanceof AutoCloseable) {
                    currentResource.close();
                } else if (currentResource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) currentResource;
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
                } else if (currentResource instanceof TypedArray) {
                    ((TypedArray) currentResource).recycle();
                } else if (currentResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) currentResource).release();
                } else {
                    if (!(currentResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) currentResource).release();
                }
            }
            // Not reached if close throws, so the resource is kept and a later cancel retries
            // closing it.
            resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reads the same field cancel clears, so it turns false only after a successful release.
     */
    @Override
    public final boolean isActive() {
        return resource != null;
    }

    /**
     * Delegates to cancel so try-with-resources releases the resource.
     */
    @Override
    public final void close() {
        cancel();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so the original Throwable is thrown unchanged and
        // the method never returns.
        throw (T) thrown;
    }
}
