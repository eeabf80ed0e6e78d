/*
 * Holds at most one pending handle for a workflow's secret key storage and releases it on demand.
 * cancel closes the handle if one is set and clears the field, close just delegates to cancel, and
 * isActive reports whether a handle is still held. The request id and the four references are
 * stored as given, and the constructor checks each reference for null.
 */
package app.certificate;

import app.auth.flow.AuthFlowPresenter;
import kotlin.jvm.internal.Intrinsics;
import app.crypto.ResourceWrapper;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class SecretKeyStorage implements Cancellable {

    /**
     * Handle of the current storage task; while it is non-null isActive returns true, and cancel
     * closes it and sets it to null.
     */
    public AutoCloseable pendingTask;
    public final int requestId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;

    public SecretKeyStorage(int requestId, AuthFlowPresenter errorManager,
                            EmergencyRequestHandler requestManager, ProcessingGateway runManager,
                            ResourceWrapper storageManager) {
        // Each reference parameter throws at once if null; requestId is a primitive and needs no
        // check.
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.requestId = requestId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
    }

    @Override
    public void cancel() {
        try {
            AutoCloseable task = this.pendingTask;
            // With no handle there is nothing to release, and the field stays null.
            if (task != null) {
                if (task instanceof AutoCloseable) {
                    task.close();
                } else if (task instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) task;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;

                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }

                            if (interrupted) {
                                Thread current = Thread.currentThread();
                                current.interrupt();
                            }
                        }
                    }
                } else if (task instanceof TypedArray) {
                    ((TypedArray) task).recycle();
                } else if (task instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) task).release();
                } else {
                    if (!(task instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) task).release();
                }
            }

            // Reached only after a successful release; if close throws, the old handle stays and
            // isActive keeps returning true.
            this.pendingTask = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        this.cancel();
    }

    @Override
    public boolean isActive() {
        // True from the moment a handle is set until cancel finishes releasing it.
        return this.pendingTask != null;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
