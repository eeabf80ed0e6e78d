/*
 * Fetches a workflow's organization data through a cancellable request and owns the handles that
 * keep that work alive. The constructor subscribes to the process manager's I/O executor with a
 * dispatcher bound to this task and keeps the returned handle until close. requestOrganization
 * starts a GET for the workflow only while no request handle is held, first releasing any pending
 * handle, and routes the result through a ContinuationTask wrapped in a WorkflowDatabaseTask.
 * cancel clears the flags and state and releases the request and pending handles, and close runs
 * cancel before releasing the subscription.
 */
package app.workflow;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.ContinuationTask;
import app.callbacks3.WorkflowRequests;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.dispatch.CallbackDispatcher;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import idpoint.workflow.CertificateHandler;
import registration.WorkflowDatabaseTask;
import session.Cancellable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class OrganizationTask implements Cancellable {
    /**
     * Set to false by cancel; together with the two handles it decides whether cancel has anything
     * to tear down.
     */
    public boolean active;
    public final AuthFlowPresenter errorManager;
    public boolean ready;
    public final EmergencyRequestHandler requestManager;
    /**
     * Handle of the in-flight organization request; while it is non-null requestOrganization does
     * nothing, and in this class only cancel clears it.
     */
    public AutoCloseable requestHandle;
    public final ProcessingGateway runManager;
    public boolean started;
    /**
     * Set to null by cancel, along with ready and active.
     */
    public CertificateHandler state;
    /**
     * Handle acquired from the I/O executor in the constructor; released by close, never by
     * cancel.
     */
    public final AutoCloseable processSubscription;
    public final int workflowId;
    /**
     * Released and cleared both by cancel and before each new request is issued.
     */
    public AutoCloseable pendingHandle;

    /**
     * Every collaborator is null-checked before any field is set; processManager itself is not
     * kept, only the subscription acquired from it.
     */
    public OrganizationTask(int i, AuthFlowPresenter errorManager, ProcessingGateway processManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("processManager", processManager);
        Intrinsics.checkNotNullParameter("requestManager", requestManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        this.workflowId = i;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        // The subscription holds a dispatcher that refers to this task, and its handle has to be
        // released through close.
        this.processSubscription = processManager.ioExecutor.acquire(new CallbackDispatcher(18, this));
    }

    @Override
    public final void cancel() {
        // Each handle gets its own interrupt flag, so an interrupt while waiting on one executor
        // is restored right after that wait.
        boolean pendingInterrupted = false;
        // An active task, or one still holding a request or pending handle, is torn down.
        if (this.active || this.requestHandle != null || this.pendingHandle != null) {
            boolean requestInterrupted = false;
            // Flags and state are reset before any handle is released, so they are already cleared
            // if a release throws.
            this.active = false;
            this.ready = false;
            this.state = null;
            AutoCloseable autoCloseable = this.requestHandle;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    try {
                        // A failure while closing is rethrown unchecked before the field is
                        // nulled, so the handle stays set and the pending handle is not released.
                        autoCloseable.close();
                    } catch (Exception e) {
                        throw sneakyThrow(e);
                    }
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    // The shared common pool is never shut down, since other work also runs on it.
                    if (executorService != ForkJoinPool.commonPool()) {
                        if (!executorService.isTerminated()) {
                            // shutdown lets queued work finish, and the loop waits in one-day
                            // steps until the executor terminates. On the first interrupt it
                            // switches to shutdownNow but keeps waiting, and the thread's
                            // interrupt flag is set again afterwards so callers still see it.
                            executorService.shutdown();
                            boolean terminated = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused) {
                                    if (!requestInterrupted) {
                                        executorService.shutdownNow();
                                        requestInterrupted = true;
                                    }
                                }
                            }
                        }
                        if (requestInterrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    try { ((MediaMetadataRetriever) autoCloseable).release(); } catch (java.io.IOException e) { throw sneakyThrow(e); }
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Reached only after a successful release, so the field is nulled only then.
            this.requestHandle = null;
            // The pending handle goes through the same release sequence as the request handle,
            // with its own interrupt flag.
            AutoCloseable autoCloseable2 = this.pendingHandle;
            if (autoCloseable2 != null) {
                if (autoCloseable2 instanceof AutoCloseable) {
                    try {
                        autoCloseable2.close();
                    } catch (Exception e) {
                        throw sneakyThrow(e);
                    }
                } else if (autoCloseable2 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) autoCloseable2;
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        if (!executorService2.isTerminated()) {
                            executorService2.shutdown();
                            boolean terminated = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused2) {
                                    if (!pendingInterrupted) {
                                        executorService2.shutdownNow();
                                        pendingInterrupted = true;
                                    }
                                }
                            }
                        }
                        if (pendingInterrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable2 instanceof TypedArray) {
                    ((TypedArray) autoCloseable2).recycle();
                } else if (autoCloseable2 instanceof MediaMetadataRetriever) {
                    try { ((MediaMetadataRetriever) autoCloseable2).release(); } catch (java.io.IOException e) { throw sneakyThrow(e); }
                } else if (autoCloseable2 instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable2).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.pendingHandle = null;
        }
    }

    @Override
    public final void close() throws Exception {
        cancel();
        // cancel runs first so the request and pending handles are released before the
        // subscription, which is released even when cancel found nothing to tear down. Unlike the
        // release paths in cancel, a failure here propagates as the declared checked exception.
        AutoCloseable autoCloseable = this.processSubscription;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean interrupted = false;
                if (!executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean terminated = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            try { ((MediaMetadataRetriever) autoCloseable).release(); } catch (java.io.IOException e) { throw sneakyThrow(e); }
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    /**
     * Starts at most one request: with a request handle already held the call does nothing.
     * Otherwise any pending handle is released, a GET for this workflow's organization is issued,
     * and its handle becomes requestHandle.
     */
    public final void requestOrganization() {
        if (this.requestHandle == null) {
            AutoCloseable autoCloseable = this.pendingHandle;
            boolean interrupted = false;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    try {
                        autoCloseable.close();
                    } catch (Exception e) {
                        throw sneakyThrow(e);
                    }
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        if (!executorService.isTerminated()) {
                            executorService.shutdown();
                            boolean terminated = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    try { ((MediaMetadataRetriever) autoCloseable).release(); } catch (java.io.IOException e) { throw sneakyThrow(e); }
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.pendingHandle = null;
            // The holder is shared with the ContinuationTask and receives the request handle once
            // execute returns.
            ResultHolder result = new ResultHolder();
            RequestControllerImpl requestControllerImpl = this.requestManager.executor.executor.getRequestController();
            ContinuationTask continuationTask = new ContinuationTask(this, result, 27);
            WorkflowRequests workflowRequests = requestControllerImpl.workflowRequests;
            int i = this.workflowId;
            // getClass() here only forces a NullPointerException when workflowRequests is null.
            workflowRequests.getClass();
            // The path joins the workflow id with the two fixed segments through
            // ConstraintUtils.concatWithInt.
            ServiceRequest request = new ServiceRequest("GET", ConstraintUtils.concatWithInt(i, "workflow/", "/organization"), null);
            // The continuation is wrapped together with the workflow id, and the wrapper is handed
            // to the dispatcher along with the request.
            WorkflowDatabaseTask task = new WorkflowDatabaseTask(continuationTask, i, 12);
            AutoCloseable autoCloseable2 = workflowRequests.dispatcher.execute(request, task);
            result.value = autoCloseable2;
            // A null handle from execute is reported as an uninitialized request property and
            // throws, so requestHandle is never set to null here.
            if (autoCloseable2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            // Storing the handle blocks further calls until cancel clears it.
            this.requestHandle = autoCloseable2;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // Declaring a RuntimeException return lets callers write throw sneakyThrow(e) where a
        // statement must end the branch.
        throw (T) thrown;
    }
}
