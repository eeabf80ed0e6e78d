/*
 * Issues a GET with no body to a path built from the stored requestId and the
 * identification-ebs/esia suffix, and keeps the dispatcher's handle so the request can be
 * cancelled. onSessionEnd looks up the request controller through the requestManager channel,
 * wraps the caller's StepCallback in a ContinuationDispatcher that shares a ResultHolder with the
 * dispatch, and stores the returned AutoCloseable in request. isActive tests that field. cancel
 * and close both close the handle and then clear it, and before any dispatch they only clear the
 * field.
 */
package app.identification;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import auth.flow.StepCallback;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.WorkflowAuthenticationRequestsImpl;
import app.chain.ContinuationDispatcher;
import app.coroutine.ResultHolder;
import kotlin.jvm.internal.Intrinsics;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session2.SessionEndListener;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class EsiaGetCall implements SessionEndListener {
    /**
     * Workflow identifier used to build the request path in onSessionEnd.
     */
    public final int requestId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /**
     * Non-null from a successful dispatch until a cancel that finishes normally.
     */
    public AutoCloseable request;

    public EsiaGetCall(
            int requestId, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager
    ) {
        // Refuses null dependencies when the call is constructed.
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.requestId = requestId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable obj;
            // Without a handle there is nothing to stop; the field is just cleared, so repeated
            // cancels are harmless.
            if ((obj = this.request) != null) {
                if (obj instanceof AutoCloseable) {
                    obj.close();
                } else if (obj instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) obj;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean isTerminated = service.isTerminated();
                        if (!isTerminated) {
                            service.shutdown();
                            boolean isTerminated2 = isTerminated;
                            int count = 0;
                            while (!isTerminated2) {
                                try {
                                    isTerminated2 = service.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException interrupted) {
                                    if (count == 0) {
                                        service.shutdownNow();
                                        count = 1;
                                    }
                                }
                            }
                            if (count != 0) Thread.currentThread().interrupt();
                        }
                    }
                } else if (obj instanceof TypedArray) { // TypedArray
                    ((TypedArray) obj).recycle();
                } else if (obj instanceof MediaMetadataRetriever) { // MediaMetadataRetriever
                    ((MediaMetadataRetriever) obj).release();
                } else if (obj instanceof MediaDrm) {
                    ((MediaDrm) obj).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }

            // Not reached when close throws, so the handle is kept, isActive stays true and cancel
            // can be called again.
            this.request = null;
        } catch (Throwable thrown) {
            // Propagates any failure from close, checked ones included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        // Same effect as cancel.
        this.cancel();
    }

    @Override
    public final boolean isActive() {
        return this.request != null;
    }

    @Override
    public final void onSessionEnd(StepCallback callback) {
        ResultHolder holder = new ResultHolder();
        // The controller is fetched through the requestManager channel each time rather than
        // cached.
        RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        ContinuationDispatcher resultCallback = new ContinuationDispatcher(this, holder, callback, 8);
        WorkflowAuthenticationRequestsImpl requests = requestController.workflowAuthenticationRequests;
        int requestId = this.requestId;
        // A null requests fails here with NullPointerException before the request is built.
        requests.getClass();
        // Unlike the other identification calls, this one reads rather than writes, so it sends a
        // null body and takes no caller value.
        ServiceRequest serviceRequest = new ServiceRequest("GET", ConstraintUtils.concatWithInt(
                requestId,
                "workflow/",
                "/identification-ebs/esia"
        ), null);
        CallbackDispatcher dispatcher = new CallbackDispatcher(16, resultCallback);

        AutoCloseable autoCloseable = requests.dispatcher.execute(serviceRequest, dispatcher);
        // Written to the shared holder before the null check so the continuation and this.request
        // share one handle.
        holder.value = autoCloseable;
        // A null handle throws UninitializedPropertyAccessException for request, so the field is
        // never set to null by this method.
        if (autoCloseable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }

        this.request = autoCloseable;
    }

    // Rethrows checked exceptions from close() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged; the return type only lets callers use
        // it after throw.
        throw (T) thrown;
    }
}
