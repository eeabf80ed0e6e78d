/*
 * Holds one cancellable job handle for a workflow together with the managers it was built with,
 * and releases that handle on cancel or close. Nothing in this class assigns a job; the public
 * activeJob field is the only way one gets in. isActive reports true while a handle is stored,
 * until cancel closes it and clears the field. A failure while closing leaves cancel unwrapped,
 * checked exceptions included.
 */
package app.workflow2;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;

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

public final class JobHandle implements Cancellable {
    public final int workflowId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    /**
     * Null when no job is held; the only state isActive reads.
     */
    public AutoCloseable activeJob;

    public JobHandle(int workflowId, AuthFlowPresenter authFlowPresenter, EmergencyRequestHandler requestHandler, ProcessingGateway processingGateway, ResourceWrapper resourceWrapper) {
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(requestHandler, "requestManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        Intrinsics.checkNotNullParameter(resourceWrapper, "storageManager");
        this.workflowId = workflowId;
        this.errorManager = authFlowPresenter;
        this.requestManager = requestHandler;
        this.runManager = processingGateway;
        this.storageManager = resourceWrapper;
    }

    @Override
    public final boolean isActive() {
        return this.activeJob != null;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable job = this.activeJob;
            if (job != null) {
                if (job instanceof AutoCloseable) {
                    // If close throws, the catch rethrows it unchanged and the reset below is
                    // skipped, so the handle stays in activeJob and isActive still reports true.
                    job.close();
                }
                else if (job instanceof ExecutorService) {
                    ExecutorService e = (ExecutorService)job;

                    if(e != ForkJoinPool.commonPool()) {
                        boolean interrupted = e.isTerminated();
                        if(!interrupted) {
                            e.shutdown();
                            boolean f = false;
                            while (!interrupted) {
                                try {
                                    interrupted = e.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ex) {
                                    if (!f) {
                                        e.shutdownNow();
                                        f = true;
                                    }
                                }
                            }
                            if (f) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                }
                else if (job instanceof TypedArray) {
                    ((TypedArray) job).recycle();
                }

                else if (job instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)job).release();
                }
                else if (job instanceof MediaDrm) {
                    ((MediaDrm)job).release();
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared only after a successful close, so a repeated cancel does nothing.
            this.activeJob = null;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw in front of it only ends the block for Java's
            // flow rules, and the caller receives the original exception without a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        // Makes the handle usable with try-with-resources; closing and cancelling are the same
        // step.
        this.cancel();
    }

    // Rethrows checked exceptions from close() without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
