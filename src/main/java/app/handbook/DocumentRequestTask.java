/*
 * Keeps a document file path together with the request, error and run managers, and tracks one
 * cancellable request handle in activeRequest. Within this class the field is only ever set, to
 * null, by cancel. isActive reports whether a handle is held, and close does the same as cancel.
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

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DocumentRequestTask implements Cancellable {
    /**
     * Path of the document this task works on. The constructor checks it is non-null, and it never
     * changes afterwards.
     */
    public final Path documentFile;
    public final ResourceWrapper edoRequestManager;
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    /**
     * Handle of the request in flight, or null when idle. isActive reads only this field.
     */
    public AutoCloseable activeRequest;

    public DocumentRequestTask(Path documentFile, ResourceWrapper edoRequestManager, AuthFlowPresenter errorManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(documentFile, "documentFile");
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.documentFile = documentFile;
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    /**
     * Closes a held handle before clearing the field. An exception from close() is passed on
     * unchanged by rethrow; in that case the field stays set, so isActive still reports true.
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

    /**
     * Same effect as cancel. Repeated calls do nothing once the field is null.
     */
    @Override
    public final void close() {
        cancel();
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
