/*
 * Drives a workflow lookup that begins with a flow id. begin stores the id and callback and
 * requests the flow's idpoint. fetchWorkflow requests a workflow by id through a separate
 * controller reached from requestManager. Each request's handle goes into activeRequest, while
 * pendingRequest is only closed on cancel within this class. isActive follows flowId rather than a
 * handle, so the task counts as active from begin until cancel, even between requests.
 */
package app.handbook;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks3.AccountServiceRequestsImpl;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.RequestCallback;
import app.callbacks3.RequestHandler;
import app.checkout.CheckoutSession;
import app.coroutine.ResultHolder;
import app.crypto4.DateMode;
import app.anim.ConstraintUtils;
import app.flow.ResourceWrapper;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.room.ResponseMapper;
import app.util5.MapValueExtractorsKt;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import request.Callback;
import session.Cancellable;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class WorkflowIdentificationTask implements Cancellable {
    public final ResourceWrapper edoRequestManager;
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final app.crypto.ResourceWrapper storageManager;
    public final EmergencyRequestHandler requestManager;
    /**
     * Set by begin and cleared by cancel. requestIdPoint requires it to be non-null.
     */
    public String flowId;
    public Callback callback;
    /**
     * Reset to 0 by cancel.
     */
    public int step;
    public AutoCloseable activeRequest;
    /**
     * Second handle, closed after activeRequest in cancel.
     */
    public AutoCloseable pendingRequest;

    public WorkflowIdentificationTask(ResourceWrapper edoRequestManager, AuthFlowPresenter errorManager, CheckoutSession persistenceManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, app.crypto.ResourceWrapper storageManager) {
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
    }

    /**
     * The flow fields are cleared first, so isActive turns false even if closing then fails. If
     * closing activeRequest throws, rethrow passes the error on unchanged, and pendingRequest is
     * neither closed nor cleared.
     */
    @Override
    public final void cancel() {
        try {
            this.flowId = null;
            this.callback = null;
            this.step = 0;
            AutoCloseable autoCloseable = this.activeRequest;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean z = false;
                        while (!executorService.isTerminated()) {
                            try {
                                executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!z) {
                                    executorService.shutdownNow();
                                    z = true;
                                }
                            }
                        }
                        if (z) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.activeRequest = null;
            AutoCloseable autoCloseable2 = this.pendingRequest;
            if (autoCloseable2 != null) {
                if (autoCloseable2 instanceof AutoCloseable) {
                    autoCloseable2.close();
                } else if (autoCloseable2 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) autoCloseable2;
                    if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                        executorService2.shutdown();
                        boolean z2 = false;
                        while (!executorService2.isTerminated()) {
                            try {
                                executorService2.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused2) {
                                if (!z2) {
                                    executorService2.shutdownNow();
                                    z2 = true;
                                }
                            }
                        }
                        if (z2) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable2 instanceof TypedArray) {
                    ((TypedArray) autoCloseable2).recycle();
                } else if (autoCloseable2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable2).release();
                } else if (autoCloseable2 instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable2).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.pendingRequest = null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Active means a flow id is held, whether or not any request is in flight.
     */
    @Override
    public final boolean isActive() {
        return (this.flowId != null);
    }

    @Override
    public final void close() {
        cancel();
    }

    /**
     * The id and callback must be stored before requestIdPoint runs, because it reads flowId and
     * fails on null.
     */
    public final void begin(String flowId, Callback callback) {
        Intrinsics.checkNotNullParameter(flowId, "flowId");
        this.flowId = flowId;
        this.callback = callback;
        requestIdPoint();
    }

    public final void requestIdPoint() {
        if (this.activeRequest == null) {
            AutoCloseable pending = this.pendingRequest;
        }
        // The holder is handed to the RequestCallback before the request exists and gets the
        // handle after execute returns.
        ResultHolder resultHolder = new ResultHolder();
        ResourceWrapper edoRequestManager = this.edoRequestManager;
        Intrinsics.checkNotNullParameter(edoRequestManager, "<this>");
        RequestControllerImpl controller = ((DateMode) edoRequestManager.handle).client.getController();
        String str = this.flowId;
        // Throws when called before begin or after cancel, since both leave flowId null.
        Intrinsics.checkNotNull(str);
        RequestCallback requestCallback = new RequestCallback(this, 25, resultHolder);
        controller.getClass();
        Intrinsics.checkNotNullParameter(str, "documentFlowId");
        EdoDocumentRequestsImpl requests = controller.edoDocumentRequests;
        requests.getClass();
        Intrinsics.checkNotNullParameter(str, "documentFlowId");
        // Sends a GET on a path built from "workflow/", the flow id and "/idpoint", through the
        // document requests' dispatcher.
        AutoCloseable execute = requests.dispatcher.execute(new ServiceRequest("GET", ConstraintUtils.concatThree("workflow/", str, "/idpoint"), null), new CallbackDispatcher(3, requestCallback));
        resultHolder.value = execute;
        if (execute != null) {
            // The new handle replaces any earlier one without closing it.
            this.activeRequest = execute;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
    }

    public final void fetchWorkflow(String workflowId) {
        if (this.activeRequest == null) {
            AutoCloseable pending = this.pendingRequest;
        }
        ResultHolder resultHolder = new ResultHolder();
        // This request goes through the controller reached from requestManager, not through
        // edoRequestManager as in requestIdPoint.
        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        RequestHandler requestHandler = new RequestHandler(this, resultHolder, workflowId, 15);
        AccountServiceRequestsImpl accountServiceRequests = controller.accountServiceRequests;
        accountServiceRequests.getClass();
        ResponseMapper responseMapper = new ResponseMapper(15);
        // The RequestHandler, which carries this task, the holder and workflowId, is wrapped in a
        // RequestCallback together with a ResponseMapper before it reaches the dispatcher.
        RequestCallback requestCallback = new RequestCallback(requestHandler, 3, responseMapper);
        // workflowId is not null-checked here. The path is built from "workflow/", the id and a
        // trailing slash.
        AutoCloseable execute = accountServiceRequests.dispatcher.execute(new ServiceRequest("GET", ConstraintUtils.concatThree("workflow/", workflowId, "/"), null), requestCallback);
        resultHolder.value = execute;
        // A null handle throws through throwUninitializedPropertyAccessException and leaves
        // activeRequest unchanged.
        if (execute != null) {
            this.activeRequest = execute;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
