/*
 * Reports a workflow's state to the server with a PUT, keeping at most one request in flight.
 * submit stores status, message and callback and marks the process active; the PUT goes out at
 * once only while processActive is true, otherwise updateProcessActivity sends it when the
 * registered activity flag turns true. sendWorkflowState turns the status into a wire string, adds
 * the message when it is non-empty, and routes the reply to a ContinuationTask that holds this
 * object and a ResultHolder for the request handle. cancel restores defaults and releases both
 * handles, and close also releases the activity registration.
 */
package app.chain;

import Ia.f_2;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.ContinuationTask;
import app.auth.flow.FunctionRef;

import app.callback.NoWhenBranchException;

import app.common.util.AppUtils;

import app.coroutine.ResultHolder;

import app.crypto.ResourceWrapper;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.util5.MapValueExtractorsKt;

import android.app.ExternalActivityState;

import app.callbacks3.WorkflowRequests;

import registration.WorkflowDatabaseTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import request.Callback;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

public final class WorkflowStateProcess implements Cancellable {
    public final int workflowId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    /**
     * Registration that feeds activity changes to updateProcessActivity; released only by close.
     */
    public final AutoCloseable processHandle;
    /**
     * Set by submit and cleared by cancel; updateProcessActivity sends only while it is true.
     */
    public boolean active;
    public boolean started;
    /**
     * Last value delivered through the registration; submit sends immediately only when it is
     * true.
     */
    public boolean processActive;
    public AutoCloseable pendingRequest;
    public AutoCloseable pendingProcess;
    /**
     * CERTIFICATE_RECEIVE after construction and again after cancel.
     */
    public ExternalActivityState status;
    /**
     * Optional; null or empty leaves the message key out of the body.
     */
    public String message;
    public Callback callback;

    public WorkflowStateProcess(int userId, AuthFlowPresenter sessionController, ResourceWrapper resourceWrapper, EmergencyRequestHandler startRecoveryProcess, ProcessingGateway processManager, ProcessingGateway executor) {
        Intrinsics.checkNotNullParameter(sessionController, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(startRecoveryProcess, "requestManager");
        Intrinsics.checkNotNullParameter(executor, "runManager");
        Intrinsics.checkNotNullParameter(resourceWrapper, "storageManager");
        workflowId = userId;
        errorManager = sessionController;
        requestManager = startRecoveryProcess;
        runManager = executor;
        storageManager = resourceWrapper;
        processHandle = processManager.ioExecutor.acquire(new FunctionRef(1, this, WorkflowStateProcess.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 14));
        status = ExternalActivityState.CERTIFICATE_RECEIVE;
    }

    @Override
    public final void cancel() {
        // Unlike the GET process's cancel, this resets every field unconditionally, even if submit
        // was never called.
        active = false;
        status = ExternalActivityState.CERTIFICATE_RECEIVE;
        message = null;
        callback = null;
        started = false;
        if (pendingRequest != null) {
            closeResource(pendingRequest);
        }
        pendingRequest = null;
        if (pendingProcess != null) {
            closeResource(pendingProcess);
        }
        pendingProcess = null;
    }

    @Override
    public final void close() throws Exception {
        cancel();
        // Cancel runs first so the request and process handles are released before the
        // registration.
        closeResource(processHandle);
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    public final void sendWorkflowState() {
        // While a PUT is pending, a call returns here; values stored by a later submit stay in the
        // fields and are not sent by this call.
        if (pendingRequest != null) {
            return;
        }
        if (pendingProcess != null) {
            closeResource(pendingProcess);
        }
        pendingProcess = null;
        // Holds the request so the result handler can refer to it
        ResultHolder ref = new ResultHolder();
        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(requestManager).executor.getRequestController();
        // Request data
        ExternalActivityState status = this.status;
        String message = this.message;
        // Result handler
        ContinuationTask continuationTask = new ContinuationTask(this, ref, 9);
        int i = workflowId;
        controller.getClass();
        Intrinsics.checkNotNullParameter(status, "status");
        WorkflowRequests builder = controller.workflowRequests;
        builder.getClass();
        Intrinsics.checkNotNullParameter(status, "status");
        String state;
        // The wire string depends on the enum's declaration order: ordinal 2 sends
        // impossible-decrypt, ordinal 5 wait-signature, and any ordinal above 5 throws
        // NoWhenBranchException.
        switch (status.ordinal()) {
            case 0:
                state = "certificate-receive";
                break;
            case 1:
                state = "document-viewed";
                break;
            case 2:
                state = "impossible-decrypt";
                break;
            case 3:
                state = "remove-rejected";
                break;
            case 4:
                state = "sign-reject";
                break;
            case 5:
                state = "wait-signature";
                break;
            default:
                throw new NoWhenBranchException();
        }
        // A linked map keeps state as the first key. Example: message null or empty gives a body
        // with only state; message "x" adds message after it.
        Map<String, Object> map = AppUtils.linkedMapOfPairs(new f_2("state", state));
        if (message != null && message.length() != 0) {
            map.put("message", message);
        }
        ServiceRequest serviceRequest = new ServiceRequest("PUT", "workflow/" + i + "/state", map);
        // Dispatch request
        WorkflowDatabaseTask serviceResultHandler = new WorkflowDatabaseTask(continuationTask, i, 15);
        AutoCloseable request = builder.dispatcher.execute(serviceRequest, serviceResultHandler);
        ref.value = request;
        // Assign request to "pending request" field
        if (request == null) {
            // A null handle from the dispatcher throws here instead of being stored.
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        pendingRequest = request;
    }

    /**
     * Overwrites any earlier status, message and callback, even while a previous PUT is still
     * pending.
     */
    public final void submit(ExternalActivityState status, String message, Callback fallbackData) {
        active = true;
        this.status = status;
        this.message = message;
        this.callback = fallbackData;
        started = false;
        // With the process inactive the values wait in the fields until
        // updateProcessActivity(true) sends them.
        if (!processActive) {
            return;
        }
        sendWorkflowState();
    }

    // Releases a handle of any kind the managers hand out; anything unknown is rejected
    private static void closeResource(AutoCloseable resource) {
        // Same release rules as CertificateRequestProcess.closeResource, including
        // IllegalArgumentException for a null handle, so callers test for null first.
        try {
            if (resource instanceof AutoCloseable) {
                resource.close();
            } else if (resource instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) resource;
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
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The flag is stored even when nothing is submitted, so the next submit can send
        // immediately.
        this.processActive = active;
        if (active && this.active) {
            sendWorkflowState();
        }
    }
}
