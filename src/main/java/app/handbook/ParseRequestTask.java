/*
 * Holds the state that ParseResultCallback and ParseResponseTask share for a parse exchange: the
 * managers they use and the handle of the request in flight. ParseResponseTask compares
 * activeRequest with its own request's handle to decide whether a response still counts. When it
 * does, it clears the field and stores any follow-up request here. ParseResultCallback schedules
 * that work on runManager. cancel closes and clears the handle, close does the same, and isActive
 * reports whether a handle is held.
 */
package app.handbook;

import app.auth.flow.AuthFlowPresenter;
import app.flow.ResourceWrapper;
import app.session5.ProcessingGateway;
import session.Cancellable;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ParseRequestTask implements Cancellable {
    public final ResourceWrapper edoRequestManager;
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    /**
     * Current request handle. ParseResponseTask ignores any response whose handle is not this
     * exact object, so clearing the field discards a late response.
     */
    public AutoCloseable activeRequest;

    public ParseRequestTask(ResourceWrapper edoRequestManager, AuthFlowPresenter errorManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    /**
     * Closes the handle before clearing it. If close() throws, the error goes out unchanged via
     * rethrow and the field is not cleared.
     */
    @Override
    public final void cancel() {
        try {
            AutoCloseable activeRequest = this.activeRequest;
            if (activeRequest != null) {
                if (activeRequest instanceof AutoCloseable) {
                    activeRequest.close();
                } else if (activeRequest instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) activeRequest;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean z = false;
                        while (!executorService.isTerminated()) {
                            try {
                                executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!z) {
                                    executorService.shutdownNow();
                                    z = true;
                                }
                            }
                        }
                        if (z) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (activeRequest instanceof TypedArray) {
                    ((TypedArray) activeRequest).recycle();
                } else if (activeRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) activeRequest).release();
                } else if (activeRequest instanceof MediaDrm) {
                    ((MediaDrm) activeRequest).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.activeRequest = null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final boolean isActive() {
        return (this.activeRequest != null);
    }

    @Override
    public final void close() {
        cancel();
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
