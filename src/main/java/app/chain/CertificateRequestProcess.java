/*
 * Fetches one workflow's state with a GET and hands the result to a ProcessResultHandler,
 * deferring the request until the activity flag registered in the constructor turns true. start,
 * restartIfStarted and updateProcessActivity all end in requestState, which leaves early while a
 * request handle is held, so callers can invoke these entry points freely. The handler receives
 * this object and a ResultHolder that carries the request handle. cancel drops the callback and
 * releases the request and process handles through closeResource, and close also releases the
 * registration handle taken in the constructor.
 */
package app.chain;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;

import app.coroutine.ResultHolder;

import app.crypto.ResourceWrapper;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.util5.MapValueExtractorsKt;

import app.callbacks3.WorkflowRequests;

import registration.WorkflowDatabaseTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import request.Callback;

import session.Cancellable;
import session.SessionEvents;
import session.SessionListener;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

/**
 * Fetches workflow state with GET workflow/{id}/state. At most one request is pending at a time,
 * and a request is sent only while inForeground is set.
 */
public final class CertificateRequestProcess implements Cancellable, SessionListener, SessionEvents {
    /**
     * Used both in the request path and as the id given to WorkflowDatabaseTask.
     */
    public final int workflowId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    /**
     * Registration that delivers activity changes to updateProcessActivity; released only by
     * close, so a cancelled process keeps receiving those changes.
     */
    public final AutoCloseable processHandle;
    public boolean active;
    public boolean inForeground;
    /**
     * Set by start and cleared by cancel; restartIfStarted and updateProcessActivity do nothing
     * while it is false.
     */
    public boolean started;
    /**
     * Read once per dispatch in requestState and passed to the handler as its password-change
     * flag, so a later change does not affect a request already sent.
     */
    public boolean restartRequested;
    /**
     * Non-null while a GET is outstanding; requestState refuses to send another until
     * releaseHandles clears it.
     */
    public AutoCloseable pendingRequest;
    public AutoCloseable pendingProcess;
    public Callback callback;

    public CertificateRequestProcess(int workflowId, AuthFlowPresenter listener, ResourceWrapper storageManager, EmergencyRequestHandler requestManager, ProcessingGateway processManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(listener, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.workflowId = workflowId;
        this.errorManager = listener;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        // The FunctionRef names updateProcessActivity(Z)V, so the gateway can pass a boolean
        // straight into that method.
        this.processHandle = processManager.ioExecutor.acquire(new FunctionRef(1, this, CertificateRequestProcess.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 13));
    }

    @Override
    public final void cancel() {
        // Returns at once when never started or already cancelled, so a second cancel leaves
        // fields and handles untouched.
        if (!started) {
            return;
        }
        started = false;
        // Dropping the callback before releasing handles means a result arriving during release
        // finds no callback on this object.
        callback = null;
        active = false;
        releaseHandles();
    }

    @Override
    public final void close() {
        // Cancelling first releases the request and process handles before the registration handle
        // goes.
        cancel();
        closeResource(this.processHandle);
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    @Override
    public final boolean isSilent() {
        return false;
    }

    public final void onSessionLost() {
        throw null;
    }

    /**
     * Closes and nulls each handle; a field already null is skipped, so a second call does
     * nothing.
     */
    public final void releaseHandles() {
        if (pendingRequest != null) {
            closeResource(pendingRequest);
        }
        pendingRequest = null;
        if (pendingProcess != null) {
            closeResource(pendingProcess);
        }
        pendingProcess = null;
    }

    /**
     * Drops any in-flight request. A new request is sent at once only while inForeground is set.
     */
    public final void restartIfStarted() {
        // Example: started, inForeground true and a GET in flight; the handles are released,
        // pendingRequest becomes null, so requestState passes its early return and sends a fresh
        // GET.
        if (started) {
            releaseHandles();
            active = false;
            if (inForeground) {
                requestState();
            }
        }
    }

    /**
     * Always records the callback. A request is sent only when inForeground is set.
     */
    public final void start(Callback fallbackData) {
        started = true;
        callback = fallbackData;
        // Each start resets active to false.
        active = false;
        if (!inForeground) {
            return;
        }
        requestState();
    }

    public final void requestState() {
        // A second start while a GET is pending only replaces the callback; no new request is
        // sent.
        if (pendingRequest != null) {
            return;
        }
        // A leftover process handle from the previous round is closed before a new request starts.
        if (pendingProcess != null) {
            closeResource(pendingProcess);
        }
        pendingProcess = null;
        boolean z = restartRequested;
        // Holds the request so the result handler can refer to it
        ResultHolder registrationInfoReference = new ResultHolder();
        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(requestManager).executor.getRequestController();
        WorkflowRequests builder = controller.workflowRequests;
        int i = workflowId;
        // Result handler
        ProcessResultHandler continuationTask = new ProcessResultHandler(z, this, registrationInfoReference);
        // getClass() on the builder throws NullPointerException if the request controller has
        // none.
        builder.getClass();
        ServiceRequest serviceRequest = new ServiceRequest("GET", "workflow/" + i + "/state", null);
        // Dispatch request
        WorkflowDatabaseTask serviceResultHandler = new WorkflowDatabaseTask(continuationTask, i, 16);
        AutoCloseable request = builder.dispatcher.execute(serviceRequest, serviceResultHandler);
        // The holder is filled only after execute returns.
        registrationInfoReference.value = request;
        // Assign request to "pending request" field
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        pendingRequest = request;
    }

    // Releases a handle of any kind the managers hand out; anything unknown is rejected. The
    // package's other request owners release their handles here too.
    static void closeResource(AutoCloseable resource) {
        // Branches are tried in order and any Throwable, checked or not, leaves through rethrow
        // unchanged. Callers test for null first, because a null handle fails every instanceof
        // test and ends in IllegalArgumentException.
        try {
            if (resource instanceof AutoCloseable) {
                resource.close();
            } else if (resource instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) resource;
                // The shared common pool is never shut down.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day slices until the executor terminates; the first
                        // interrupt switches to shutdownNow, later ones are absorbed, and the
                        // thread's interrupt status is restored after the loop.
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

    /**
     * The unchecked cast to the type parameter is erased at run time, so a checked exception
     * escapes without being declared; the return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The flag is recorded even when not started, so a later start sends at once.
        this.inForeground = active;
        if (active && this.started) {
            requestState();
        }
    }
}
