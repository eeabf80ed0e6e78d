package app.chain;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.ContinuationTask;
import app.auth.flow.FunctionRef;

import app.callbacks3.RequestCallback;
import app.callbacks3.ResponseParser;
import app.callbacks3.WorkflowRequests;

import app.crypto.ResourceWrapper;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.util5.MapValueExtractorsKt;



import session.Cancellable;

/**
 * Fetches a workflow with its task info and group (GET workflow/{id}). The listener receives the
 * triple once; a failed fetch is retried while the app is in the foreground. At most one request
 * is pending, and a request is sent only while started is set.
 */
public final class FullWorkflowRunner implements Cancellable {
    public final int workflowId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final AutoCloseable processHandle;
    // A listener is waiting for the workflow.
    public boolean active;
    // Set while the app is in the foreground.
    public boolean started;
    // Set once a failure has been shown; later failures of the same fetch are reported silently.
    public boolean reported;
    public Function1 listener;
    public AutoCloseable pendingRequest;
    public AutoCloseable retryHandle;

    public FullWorkflowRunner(int workflowId, AuthFlowPresenter errorManager, ResourceWrapper storageManager, EmergencyRequestHandler requestManager, ProcessingGateway processManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.workflowId = workflowId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        // Only close() releases this handle; cancel() keeps it.
        this.processHandle = processManager.ioExecutor.acquire(new FunctionRef(1, this, FullWorkflowRunner.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 24));
    }

    /**
     * Stores the listener and wants the workflow. The request is sent now only while started is
     * set; otherwise it waits for updateProcessActivity(true).
     */
    public final void attach(Function1 listener) {
        this.active = true;
        this.listener = listener;
        this.reported = false;
        if (!this.started) {
            return;
        }
        fetchWorkflow();
    }

    @Override
    public final void cancel() {
        this.active = false;
        this.listener = null;
        this.reported = false;
        if (this.pendingRequest != null) {
            CertificateRequestProcess.closeResource(this.pendingRequest);
        }
        this.pendingRequest = null;
        if (this.retryHandle != null) {
            CertificateRequestProcess.closeResource(this.retryHandle);
        }
        this.retryHandle = null;
    }

    @Override
    public final void close() {
        cancel();
        CertificateRequestProcess.closeResource(this.processHandle);
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    public final void fetchWorkflow() {
        // A pending request wins, so no second request is sent while one is in flight.
        if (this.pendingRequest != null) {
            return;
        }
        if (this.retryHandle != null) {
            CertificateRequestProcess.closeResource(this.retryHandle);
        }
        this.retryHandle = null;
        // The holder lets the result recognise its own request; it is filled after execute
        // returns.
        t_2 requestReference = new t_2();
        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        WorkflowRequests builder = controller.workflowRequests;
        ContinuationTask continuationTask = new ContinuationTask(this, requestReference, 6);
        ServiceRequest serviceRequest = new ServiceRequest("GET", "workflow/" + this.workflowId, null);
        AutoCloseable request = builder.dispatcher.execute(serviceRequest, new RequestCallback(continuationTask, 20, new ResponseParser(23)));
        requestReference.j = request;
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        this.pendingRequest = request;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        this.started = active;
        if (active && this.active) {
            fetchWorkflow();
        }
    }
}
