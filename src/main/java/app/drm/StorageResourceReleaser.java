/*
 * Holds one AutoCloseable resource for a job next to a storage wrapper and three other
 * collaborators, and releases the resource on cancel or close. The public resource field is the
 * only changing state; no method here assigns it a non-null value, so it stays null until set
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

public final class StorageResourceReleaser implements Cancellable {
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ResourceWrapper storageManager;
    public final int jobId;
    public AutoCloseable resource;

    /**
     * Each of the four collaborators must be non-null, or Intrinsics throws naming the parameter;
     * jobId is stored as given.
     */
    public StorageResourceReleaser(int jobId, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, ResourceWrapper storageManager) {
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
     * True only while resource is set; a completed cancel makes it false.
     */
    @Override
    public final boolean isActive() {
        return resource != null;
    }

    @Override
    public final void cancel() {
        // Keeps cancel free of a throws clause by sending any Throwable from close, including a
        // checked Exception, through sneakyThrow.
        try {
            AutoCloseable activeResource = resource;
            // When nothing is held, cancel only writes null again, so repeated calls have no
            // further effect.
            if (activeResource != null) {
                if (activeResource instanceof AutoCloseable) {
                    activeResource.close();
                } else if (activeResource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) activeResource;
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
                } else if (activeResource instanceof TypedArray) {
                    ((TypedArray) activeResource).recycle();
                } else if (activeResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) activeResource).release();
                } else {
                    if (!(activeResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) activeResource).release();
                }
            }
            // Not reached if close throws, so the resource stays set and a later cancel retries.
            resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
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
        // The cast to T is unchecked at runtime, so the original Throwable is rethrown unchanged
        // and the method never returns normally.
        throw (T) thrown;
    }
}
