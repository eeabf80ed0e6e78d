/*
 * Holds one closable resource and releases it when cancelled, acting as a Cancellable whose active
 * state is just whether a resource is held. cancel() closes the current resource, clears the field
 * and lets any failure escape unchanged through sneakyThrow. close() routes to cancel(), so
 * try-with-resources releases the resource too. The three manager references are fixed at
 * construction, and resource is assigned from outside the class.
 */
package app.dispatch2;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.flow.ResourceWrapper;
import app.session5.ProcessingGateway;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import session.Cancellable;

public final class CancelableResource implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper requestManager;
    /**
     * Null means nothing is held. It is cleared only after the release succeeds, so a failing
     * close leaves it set and isActive() still true.
     */
    public AutoCloseable resource;

    public CancelableResource(ResourceWrapper requestManager, AuthFlowPresenter errorManager, ProcessingGateway runManager) {
        // Every argument is null-checked before any field is set, so a null aborts construction
        // and reports the quoted label as the parameter name.
        Intrinsics.checkNotNullParameter(requestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.requestManager = requestManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable resource = this.resource;
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    resource.close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) resource;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
                            while (!terminated) {
                                try {
                                    // Waits in one-day slices until termination. The first
                                    // interrupt escalates to shutdownNow, later ones are
                                    // swallowed, and the thread's interrupt flag is restored once
                                    // the loop ends.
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
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else {
                    if (!(resource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) resource).release();
                }
            }
            // Also reached when resource was already null, so a second cancel() finds null and
            // does nothing.
            this.resource = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    @Override
    public final void close() {
        this.cancel();
    }

    // Rethrows checked exceptions from close() without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the original throwable leaves unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
