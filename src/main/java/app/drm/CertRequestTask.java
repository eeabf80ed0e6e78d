/*
 * Starts one certificate-request fetch for a workflow and keeps the returned handle so it can be
 * released later. requestCertificate first releases any earlier handle, then builds a GET request
 * from the workflow id, hands it with a callback to the request controller's dispatcher, and
 * stores the returned AutoCloseable in pendingRequest. cancel and close release that handle and
 * clear the field, and isActive reports whether one is held.
 */
package app.drm;

import app.anim.ConstraintUtils;

import app.auth.flow.AuthFlowPresenter;

import app.callbacks3.WorkflowCertificateRequestsImpl;

import app.chain.ContinuationDispatcher;

import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.util5.MapValueExtractorsKt;

import registration.WorkflowDatabaseTask;

import request.Callback;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;

public final class CertRequestTask implements Cancellable {
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    /**
     * Used by requestCertificate both in the request path and as an argument to the
     * WorkflowDatabaseTask.
     */
    public final int workflowId;
    /**
     * Null before the first request and after a cancel that completed; a close that throws leaves
     * it set.
     */
    public AutoCloseable pendingRequest;

    /**
     * The three collaborators must be non-null, or Intrinsics throws naming the parameter;
     * workflowId has no range check.
     */
    public CertRequestTask(int workflowId, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.workflowId = workflowId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
    }

    /**
     * True from the moment requestCertificate stores a handle until cancel has closed and cleared
     * it.
     */
    @Override
    public final boolean isActive() {
        return pendingRequest != null;
    }

    @Override
    public final void cancel() {
        // Any Throwable, including a checked Exception from AutoCloseable.close, leaves through
        // sneakyThrow so cancel needs no throws clause.
        try {
            AutoCloseable current = pendingRequest;
            // With no handle held, cancel only writes null again, so repeated calls are harmless.
            if (current != null) {
                if (current instanceof AutoCloseable) {
                    current.close();
                } else if (current instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) current;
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
                } else if (current instanceof TypedArray) {
                    ((TypedArray) current).recycle();
                } else if (current instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) current).release();
                } else {
                    if (!(current instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) current).release();
                }
            }
            // Reached only after close returns; if close throws, the handle stays and a later
            // cancel tries again.
            pendingRequest = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets try-with-resources or a plain Cancellable holder release the same handle as cancel.
     */
    @Override
    public final void close() {
        cancel();
    }

    public final void requestCertificate(Function1 on) {
        // Releases any earlier request so at most one stays in flight.
        cancel();

        ResultHolder holder = new ResultHolder();

        // The controller is looked up through requestManager on every call rather than kept in a
        // field.
        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(requestManager).executor
                .getRequestController();

        ContinuationDispatcher callback = new ContinuationDispatcher(this,holder,on,11);

        WorkflowCertificateRequestsImpl requests =
                controller.workflowCertificateRequests;

        int activeId = workflowId;
        // Dereferences the requests object so a null workflowCertificateRequests fails here,
        // before any request is built.
        requests.getClass();

        // The path comes from ConstraintUtils.concatWithInt joining activeId with the workflow/
        // and /cert-request-data fragments.
        ServiceRequest requestDefinition =
                new ServiceRequest("GET", ConstraintUtils.concatWithInt(activeId, "workflow/", "/cert-request-data"), null);

        WorkflowDatabaseTask task = new WorkflowDatabaseTask(callback,activeId, 10);

        AutoCloseable result = requests.dispatcher.execute(requestDefinition, task);
        // The holder is filled before the null check, so it can hold null when the exception below
        // is thrown.
        holder.value = result;

        // A null handle is reported through Intrinsics. The throw null ensures the assignment
        // below is never reached with null.
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }

        // Any earlier handle was released above, so cancel() afterwards reaches only this
        // one.
        pendingRequest = result;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so the original Throwable propagates unchanged;
        // the method never returns, and callers write throw only to end the branch for the
        // compiler.
        throw (T) thrown;
    }
}
