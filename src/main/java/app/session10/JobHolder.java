/*
 * Keeps at most one launched job and lets it be stopped. launch cancels any held job, then starts
 * a StateMachine (built from this holder, the request, a new ResultHolder and the callback)
 * through TaskUtils.launch on runManager. The returned AutoCloseable goes into both the
 * ResultHolder and the closeable field. cancel releases that handle and clears the field, close
 * just calls cancel, and isActive reports whether a handle is held, so closeable is the only state
 * these methods share.
 */
package app.session10;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.job.StateMachine;
import app.util5.TaskUtils;
import app.session5.ProcessingGateway;
import android.app.CertificateRequestInfo;
import request.Callback;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class JobHolder implements Cancellable {

    public final AuthFlowPresenter errorManager;

    /**
     * Handle of the current job: set by launch, reset to null by a cancel that completes, and the
     * only input of isActive.
     */
    public AutoCloseable closeable;

    public final ResourceWrapper cryptoManager;

    public final ProcessingGateway runManager;

    public JobHolder(AuthFlowPresenter errorManager, ResourceWrapper cryptoManager, ProcessingGateway runManager) {
        // Each argument is checked with its parameter name as the label before any field is
        // assigned.
        Intrinsics.checkNotNullParameter("cryptoManager", cryptoManager);
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        this.cryptoManager = cryptoManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        // A Throwable from the release escapes unwrapped through sneakyThrow, and the field reset
        // below is then skipped, so a failed release leaves the handle set and isActive true.
        try {
            AutoCloseable closeable = this.closeable;
            if (closeable != null) {
                // Releases the resource according to its type
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) closeable;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;
                            // Waits in one-day slices until the executor terminates; only the
                            // first interrupt escalates to shutdownNow, and the thread's interrupt
                            // flag is restored once waiting ends.
                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else {
                    if (!(closeable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) closeable).release();
                }
            }
            this.closeable = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.closeable != null;
    }

    public final void launch(
            CertificateRequestInfo request,
            Callback callback)
            {
        // Releasing the previous job first keeps only one handle held at a time.
        cancel();
        ResultHolder result = new ResultHolder();
        StateMachine subroutine = new StateMachine(this, request, result, callback, 1);
        AutoCloseable launchedJob = TaskUtils.launch(runManager, subroutine, 1);
        // result.value stays unset until TaskUtils.launch has returned the handle.
        result.value = launchedJob;
        this.closeable = launchedJob;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At the throw sneakyThrow(...) call site T is inferred as RuntimeException, so the
        // unchecked cast lets any Throwable pass unwrapped; the return type only lets callers
        // write throw.
        throw (T) throwable;
    }
}
