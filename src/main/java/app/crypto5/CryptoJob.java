/*
 * Holds at most one running task as an AutoCloseable handle and releases it on cancel or close.
 * start builds a StateMachine from the certificate request info and callback, hands it to
 * TaskUtils.createFlashTask with the run manager, and stores the returned handle both in a fresh
 * t_2 holder and in the resource field. isActive reports whether a handle is held, so it turns
 * true after start and false after a cancel that completes. start cancels any earlier task first,
 * so a second start replaces the running task instead of adding another.
 */
package app.crypto5;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.crypto.ResourceWrapper;

import app.auth.flow.AuthFlowPresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.app.CertificateRequestInfo;

import app.session5.ProcessingGateway;

import session.Cancellable;

import app.util5.TaskUtils;

import app.job.StateMachine;

public final class CryptoJob implements Cancellable {

    /**
     * Handle of the current task, or null when none runs; start sets it and cancel clears it.
     */
    public AutoCloseable resource;

    public final ResourceWrapper cryptoManager;

    public final AuthFlowPresenter errorManager;

    public final ProcessingGateway runManager;

    /**
     * All three collaborators must be non-null; the Kotlin checks reject a null argument with an
     * exception before any field is assigned.
     */
    public CryptoJob(AuthFlowPresenter errorManager, ResourceWrapper cryptoManager, ProcessingGateway runManager) {
        super();
        Intrinsics.checkNotNullParameter(cryptoManager, "cryptoManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.cryptoManager = cryptoManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        // Any Throwable raised while releasing, checked ones from close() included, is rethrown
        // unchanged through sneakyThrow rather than wrapped.
        try {
            AutoCloseable resource = this.resource;
            // Releases the held resource according to its kind
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    // Closing the handle stops the task that start created; if close throws, the
                    // assignment that clears the field is skipped and the handle stays set.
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
            // Cleared after release, so a repeated cancel finds null and does nothing.
            this.resource = null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void close() {
        // Same as cancel, so the job can be used in try-with-resources.
        this.cancel();
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    public final void start(CertificateRequestInfo info, Function1 callback) {
        Intrinsics.checkNotNullParameter(info, "info");
        // The holder is given to the state machine before the task exists and is filled with the
        // handle once createFlashTask returns.
        t_2 holder = new t_2();
        // Stops any previous task before creating the new one, keeping at most one handle.
        this.cancel();
        StateMachine stateMachine = new StateMachine(this, info, holder, callback, 26);
        AutoCloseable closeable = TaskUtils.createFlashTask(this.runManager, stateMachine, 1);
        holder.j = closeable;
        this.resource = closeable;
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without a throws clause; the
     * RuntimeException return type lets callers write throw sneakyThrow(th) so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
