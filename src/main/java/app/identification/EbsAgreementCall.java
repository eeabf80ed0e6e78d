/*
 * Sends the code passed to onSessionUpdate as a PUT to a path built from the stored requestId and
 * the ebs-agreement suffix, then keeps the handle the dispatcher returns so the call can be
 * stopped. onSessionUpdate looks up the request controller through the requestManager channel and
 * wraps the caller's handler in a ContinuationDispatcher that shares a ResultHolder with the
 * dispatch. The returned AutoCloseable is stored in request, the only state that isActive reads.
 * cancel and close both close that handle and clear it; calling either before any dispatch only
 * clears the field.
 */
package app.identification;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import app.auth6.AuthResultHandler;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.WorkflowAuthenticationRequestsImpl;
import app.chain.ContinuationDispatcher;
import app.coroutine.ResultHolder;
import kotlin.jvm.internal.Intrinsics;
import app.crypto.ResourceWrapper;
import app.hash.StringUtils;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session2.SessionCallback;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class EbsAgreementCall implements SessionCallback {
    /**
     * Workflow identifier spliced into the request path on every onSessionUpdate call.
     */
    public final int requestId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    /**
     * Handle of the in-flight request: non-null from a successful dispatch until cancel clears it.
     */
    public AutoCloseable request;

    public EbsAgreementCall(
            int requestId,
            AuthFlowPresenter errorManager,
            EmergencyRequestHandler requestManager,
            ProcessingGateway runManager,
            ResourceWrapper storageManager
    ) {
        // Each dependency is rejected here if null rather than failing later on first use.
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
    public final void close() {
        // Closing and cancelling are the same operation, so either one ends the call.
        this.cancel();
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable obj;
            // With no handle there is nothing to close, and the method only clears the field, so
            // repeated cancels are harmless.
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

            // Cleared only after close returns normally; if close throws, the handle is kept,
            // isActive stays true and a later cancel tries again.
            this.request = null;
        } catch (Throwable thrown) {
            // Any failure, including a checked exception from close, propagates unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean isActive() {
        return this.request != null;
    }

    @Override
    public final void onSessionUpdate(String code, AuthResultHandler handler) {
        ResultHolder holder = new ResultHolder();
        // The controller is resolved anew on each call through the requestManager channel instead
        // of being cached here.
        RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        ContinuationDispatcher resultCallback = new ContinuationDispatcher(this, holder, handler, 6);
        WorkflowAuthenticationRequestsImpl requests = requestController.workflowAuthenticationRequests;
        int requestId = this.requestId;
        // Dereferences requests so that a null field fails with NullPointerException before any
        // request is built.
        requests.getClass();
        // The body is a single entry mapping "code" to the caller's code.
        ServiceRequest serviceRequest = new ServiceRequest("PUT", ConstraintUtils.concatWithInt(
                requestId,
                "workflow/",
                "/identification-ebs/ebs-agreement"
        ), StringUtils.singleEntry("code", code));
        CallbackDispatcher callback = new CallbackDispatcher(21, resultCallback);
        AutoCloseable autoCloseable = requests.dispatcher.execute(serviceRequest, callback);
        // Set before the null check so the continuation holding the same ResultHolder can reach
        // the handle.
        holder.value = autoCloseable;
        // A null handle aborts with UninitializedPropertyAccessException naming request, so this
        // method never stores null in the field.
        if (autoCloseable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }

        this.request = autoCloseable;
    }

    // Rethrows checked exceptions from close() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the caught throwable is thrown as it is; the return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
