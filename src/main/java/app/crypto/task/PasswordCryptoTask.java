/*
 * Starts a password-driven background job and keeps its handle for cancellation. execute requires
 * a non-null password, then builds a StateMachine from this object, the password, a fresh
 * ResultHolder and the Callback. It launches that StateMachine through TaskUtils.launch on the
 * ProcessingGateway, then stores the returned AutoCloseable in the holder and in the task field.
 * cancel or close releases the handle and nulls the field, and isActive reports whether one is
 * still held.
 */
package app.crypto.task;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.job.StateMachine;
import app.session5.ProcessingGateway;
import app.util5.TaskUtils;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import request.Callback;

import session.Cancellable;

public final class PasswordCryptoTask implements Cancellable {

    public final ResourceWrapper cryptoManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Launch handle of the running job. It is null before execute and after a successful cancel,
     * and execute replaces it without closing a previous one.
     */
    public AutoCloseable task;

    public PasswordCryptoTask(AuthFlowPresenter authFlowPresenter, ResourceWrapper resourceWrapper, ProcessingGateway processingGateway) {
        Intrinsics.checkParameter("cryptoManager", resourceWrapper);
        Intrinsics.checkParameter("errorManager", authFlowPresenter);
        Intrinsics.checkParameter("runManager", processingGateway);
        this.cryptoManager = resourceWrapper;
        this.errorManager = authFlowPresenter;
        this.runManager = processingGateway;
    }

    public final void execute(final String str, final Callback callback) {
        // A null password fails this check before anything is launched, so no handle is created
        // and task keeps its previous value.
        Intrinsics.checkParameter("password", str);
        // The holder must exist before the StateMachine is built, since the machine takes it as an
        // argument. The handle is put into it only once launch has returned.
        final ResultHolder resultHolder = new ResultHolder();
        AutoCloseable closeable = TaskUtils.launch(this.runManager, new StateMachine(this, str, resultHolder, callback, 14), 1);
        resultHolder.value = closeable;
        this.task = closeable;
    }

    @Override
    public final void cancel() {
        // Any throwable from the release, including checked ones, goes out unchanged through
        // sneakyThrow. The field is cleared only after a successful release, so on failure
        // isActive stays true and cancel can be retried.
        try {
            AutoCloseable autoCloseable = this.task;
            // When no handle is held, nothing is released and only the field is cleared, so cancel
            // is safe to repeat.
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
        // Closing simply cancels the running job.
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.task != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(th) and satisfy
        // the compiler.
        throw (T) thrown;
    }
}
