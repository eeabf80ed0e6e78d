/*
 * Runs one background job through a ProcessingGateway and keeps its handle so that the job can be
 * cancelled later. execute wraps the Callback in a DispatchTask and launches it with
 * TaskUtils.launch. The returned AutoCloseable is stored twice: in a ResultHolder that the task
 * shares, and in the task field. cancel and close release that handle and then clear the field.
 * isActive reports whether a handle is still held.
 */
package app.crypto.task;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.auth.flow.AuthFlowPresenter;
import app.auth8.DispatchTask;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;
import app.util5.TaskUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import request.Callback;

import session.Cancellable;

public final class CryptoTask implements Cancellable {

    public final ResourceWrapper cryptoManager;
    public final ProcessingGateway runManager;
    /**
     * Handle of the current launch. It is null before the first execute and after a successful
     * cancel, and execute overwrites it without closing any earlier handle.
     */
    public AutoCloseable task;

    public CryptoTask(AuthFlowPresenter authFlowPresenter, ResourceWrapper resourceWrapper, ProcessingGateway processingGateway) {
        Intrinsics.checkParameter("cryptoManager", resourceWrapper);
        Intrinsics.checkParameter("errorManager", authFlowPresenter);
        Intrinsics.checkParameter("runManager", processingGateway);
        this.cryptoManager = resourceWrapper;
        this.runManager = processingGateway;
    }

    /**
     * The holder is created before launch so that the DispatchTask can be built with it. It only
     * receives the handle after launch has returned.
     */
    public final void execute(final Callback callback) {
        final ResultHolder resultHolder = new ResultHolder();
        AutoCloseable closeable = TaskUtils.launch(this.runManager, new DispatchTask(this, resultHolder, callback, 23), 1);
        resultHolder.value = closeable;
        this.task = closeable;
    }

    @Override
    public final void cancel() {
        // Anything thrown while releasing, checked exceptions included, is rethrown unchanged
        // through sneakyThrow. Because the field is cleared last, a failed release leaves the
        // handle set, so isActive stays true and cancel can be called again.
        try {
            AutoCloseable autoCloseable = this.task;
            // With no handle held, cancel only clears the field, so repeated calls do nothing
            // harmful.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean terminated = false;
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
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
                } else {
                    if (!(autoCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable).release();
                }
            }
            this.task = null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void close() {
        // close just delegates, so closing this object cancels the running job.
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.task != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is. The
        // RuntimeException return type exists only so that callers can write throw sneakyThrow(th)
        // and end the branch for the compiler.
        throw (T) thrown;
    }
}
