/*
 * Keeps at most one AutoCloseable handle, returned by TaskUtils.launch on runManager, and releases
 * it on cancel or close. startCall builds a ResumeDispatch from this holder, a shared result
 * holder and the caller's callback, launches it and stores the returned handle. isActive stays
 * true until cancel clears the field. The three managers are null-checked at construction, and
 * oneShot is stored as given.
 */
package resources;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth.flow.AuthFlowPresenter;

import app.crypto.ResourceWrapper;

import app.guide.task.ResumeDispatch;

import app.session5.ProcessingGateway;

import app.util5.TaskUtils;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DelayedResourceHolder implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ResourceWrapper integrityManager;
    public final ProcessingGateway runManager;
    public final boolean oneShot;
    /**
     * Null means nothing is running. startCall sets it and cancel clears it.
     */
    public AutoCloseable resource;

    public DelayedResourceHolder(AuthFlowPresenter errorManager, ResourceWrapper integrityManager, ProcessingGateway runManager, boolean oneShot) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(integrityManager, "integrityManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.oneShot = oneShot;
        this.errorManager = errorManager;
        this.integrityManager = integrityManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        try {
            // The field is read once into a local, so the close and the null write below act on
            // the same handle.
            AutoCloseable resource = this.resource;
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    // If close throws, even a checked exception, control jumps to the catch and
                    // skips the null write, so the handle stays stored and isActive keeps
                    // returning true.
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
            // Clearing after the release makes a second cancel or close a no-op and turns isActive
            // to false.
            this.resource = null;
        } catch (Throwable undeclared) {
            // rethrow throws the caught Throwable unchanged through an unchecked generic cast, so
            // checked exceptions escape a method that declares none.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final boolean isActive() {
        return resource != null;
    }

    public final void startCall(Function1 callback) {
        // resultHolder goes into ResumeDispatch before launch, and its j is filled only after
        // launch returns, so the task and this holder share one object that ends up carrying the
        // handle.
        t_2 resultHolder = new t_2();
        ResumeDispatch resumeDispatch = new ResumeDispatch(this, resultHolder, callback, 9);
        AutoCloseable closeable = TaskUtils.launch(runManager, resumeDispatch, 1);
        resultHolder.j = closeable;
        // The new handle is written straight into resource; cancel is not called first here.
        resource = closeable;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
