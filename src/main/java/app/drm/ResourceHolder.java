/*
 * Holds one AutoCloseable resource for a job and releases it on cancel or close, after which
 * isActive reports false. The public resource field is the only changing state; no method here
 * stores a non-null value in it, so it stays null until assigned directly.
 */
package app.drm;

import app.auth.flow.AuthFlowPresenter;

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

public final class ResourceHolder implements Cancellable {
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final int jobId;
    public AutoCloseable resource;

    /**
     * All three collaborators must be non-null, or Intrinsics throws naming the parameter; jobId
     * is stored without checks.
     */
    public ResourceHolder(int jobId, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.jobId = jobId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
    }

    /**
     * True only while resource holds a reference; cancel clears it after a successful close.
     */
    @Override
    public final boolean isActive() {
        return resource != null;
    }

    @Override
    public final void cancel() {
        // Any Throwable from close, including a checked Exception, is rethrown through sneakyThrow
        // so cancel declares nothing.
        try {
            AutoCloseable activeResource = resource;
            // A null resource skips releasing and only writes null again, so cancel can be called
            // any number of times.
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

            // Skipped when close throws, so the resource stays set and isActive stays true until a
            // later cancel succeeds.
            resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Delegates to cancel so try-with-resources releases the same resource.
     */
    @Override
    public final void close() {
        cancel();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast keeps the original Throwable; the method never returns, and the
        // caller's throw only satisfies the compiler.
        throw (T) thrown;
    }
}
