/*
 * Fetches a secret key certificate for one workflow id by sending a GET request, but only while
 * two flags both hold: the fetcher has been activated and the process gateway last reported true.
 * The constructor subscribes updateProcessActivity to processManager's ioExecutor and keeps the
 * returned handle in processTask. activate and updateProcessActivity each set one flag and call
 * startRequest when both are on. startRequest keeps the dispatcher's handle in pendingRequest,
 * which blocks duplicate sends until cancel closes and clears it. close runs cancel and then
 * releases the subscription handle.
 */
package app.certificate;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.ContinuationTask;
import app.auth.flow.FunctionRef;
import app.callbacks3.WorkflowCertificateRequestsImpl;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;
import request.Callback;
import registration.WorkflowDatabaseTask;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class SecretKeyFetcher implements Cancellable {

    /**
     * Handle of the in-flight key request returned by the dispatcher; while it is non-null,
     * startRequest returns without sending again, and cancel closes it and sets it back to null.
     */
    public AutoCloseable pendingRequest;
    /**
     * Secondary handle that startRequest and cancel close and clear; a non-null value is released
     * before each new request is built.
     */
    public AutoCloseable pendingTask;
    /**
     * Callback given to activate; cancel drops the reference.
     */
    public Callback callback;
    public boolean requested;
    /**
     * Last value passed to updateProcessActivity; activate sends the request at once only when
     * this is true.
     */
    public boolean processActive;
    /**
     * Set by activate and cleared by cancel; updateProcessActivity starts a request only when this
     * is true, so a cancelled fetcher does not send when activity turns back on.
     */
    public boolean active;
    public final int requestId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /**
     * Handle returned when updateProcessActivity was registered with the gateway's ioExecutor;
     * only close releases it, and cancel leaves it in place.
     */
    public final AutoCloseable processTask;

    public SecretKeyFetcher(int requestId, AuthFlowPresenter errorManager, ProcessingGateway processManager,
                            EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        // Null reference parameters throw at once; requestId is a primitive and needs no check.
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.requestId = requestId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        // Wraps this.updateProcessActivity as a function reference with the JVM descriptor (Z)V,
        // one boolean in and nothing out.
        FunctionRef updateProcessActivity = new FunctionRef(1, this, SecretKeyFetcher.class,
                "updateProcessActivity", "updateProcessActivity(Z)V", 0, 17);
        // Subscribing after all other fields are set means an immediate call into
        // updateProcessActivity finds requestManager and the other fields ready.
        this.processTask = processManager.ioExecutor.acquire(updateProcessActivity);
    }

    @Override
    public void cancel() {
        try {
            // Flags are cleared before any handle is closed, so a later
            // updateProcessActivity(true) does not restart the request even if closing below
            // throws.
            this.active = false;
            this.callback = null;
            this.requested = false;
            AutoCloseable request = this.pendingRequest;
            // A null handle is skipped; a non-null one is closed before the field is cleared.
            if (request != null) {
                if (request instanceof AutoCloseable) {
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) request;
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
                                Thread current = Thread.currentThread();
                                current.interrupt();
                            }
                        }
                    }
                } else if (request instanceof TypedArray) {
                    ((TypedArray) request).recycle();
                } else if (request instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request).release();
                } else {
                    if (!(request instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) request).release();
                }
            }

            // Reached only after a successful close; if close throws, the field keeps the old
            // handle.
            this.pendingRequest = null;
            AutoCloseable task = this.pendingTask;
            if (task != null) {
                if (task instanceof AutoCloseable) {
                    task.close();
                } else if (task instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) task;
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
                                Thread current = Thread.currentThread();
                                current.interrupt();
                            }
                        }
                    }
                } else if (task instanceof TypedArray) {
                    ((TypedArray) task).recycle();
                } else if (task instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) task).release();
                } else {
                    if (!(task instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) task).release();
                }
            }

            // Both fields end null, so a second cancel finds nothing to close.
            this.pendingTask = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() throws Exception {
        // Cancel runs first so the pending request and task are released before the activity
        // subscription; if cancel throws, processTask stays open.
        this.cancel();
        AutoCloseable subscription = this.processTask;
        // A non-null handle is closed here and the method returns.
        if (subscription instanceof AutoCloseable) {
            subscription.close();
            return;
        }
        if (subscription instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) subscription;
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
                        Thread current = Thread.currentThread();
                        current.interrupt();
                    }
                }
            }
            return;
        }
        if (subscription instanceof TypedArray) {
            ((TypedArray) subscription).recycle();
            return;
        }
        if (subscription instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) subscription).release();
            return;
        }
        if (!(subscription instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        }

        ((MediaDrm) subscription).release();
    }

    @Override
    public boolean isActive() {
        throw null;
    }

    /**
     * Arms the fetcher by storing the callback and resetting requested. It sends at once if
     * process activity is already on; otherwise the send waits for updateProcessActivity(true).
     */
    public final void activate(Callback callback) {
        this.active = true;
        this.callback = callback;
        this.requested = false;
        if (!this.processActive) {
            return;
        }

        this.startRequest();
    }

    /**
     * Sends the GET for the secret key unless one is already pending; the returned handle goes
     * into pendingRequest, which a later cancel closes.
     */
    public final void startRequest() {
        try {
            // A pending request means a send is already in flight, so repeated activate or
            // activity calls do not duplicate it.
            if (this.pendingRequest != null) {
                return;
            }

            // Any leftover pendingTask is closed and cleared before the new request is created.
            AutoCloseable task = this.pendingTask;
            if (task != null) {
                if (task instanceof AutoCloseable) {
                    task.close();
                } else if (task instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) task;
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
                                Thread current = Thread.currentThread();
                                current.interrupt();
                            }
                        }
                    }
                } else if (task instanceof TypedArray) {
                    ((TypedArray) task).recycle();
                } else if (task instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) task).release();
                } else {
                    if (!(task instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) task).release();
                }
            }

            this.pendingTask = null;
            // The holder is handed to the continuation before the dispatcher returns a handle and
            // is filled with that handle once execute returns, so both share the same request
            // reference.
            ResultHolder holder = new ResultHolder();
            // The request controller comes from the executor of the channel looked up for
            // requestManager.
            RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(this.requestManager).executor
                    .getRequestController();
            ContinuationTask continuation = new ContinuationTask(this, holder, 16);
            WorkflowCertificateRequestsImpl certificateRequests = controller.workflowCertificateRequests;
            int workflowId = this.requestId;
            // GET with no body; the path joins "workflow/", the workflow id and "/cert/secret_key"
            // through ConstraintUtils.concatWithInt.
            ServiceRequest request = new ServiceRequest("GET",
                    ConstraintUtils.concatWithInt(workflowId, "workflow/", "/cert/secret_key"), null);
            // Response handling receives the same workflow id and the continuation that wraps this
            // fetcher.
            WorkflowDatabaseTask responseTask = new WorkflowDatabaseTask(workflowId, continuation, 4);
            AutoCloseable closeable = certificateRequests.dispatcher.execute(request, responseTask);
            holder.value = closeable;
            // A null handle from execute is reported as an uninitialized property named "request"
            // and thrown, leaving pendingRequest unset.
            if (closeable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            } else {
                this.pendingRequest = closeable;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // Stored on every call, true or false, so a later activate can tell whether to send
        // straight away.
        this.processActive = active;
        // Both flags are needed: activity alone does not send after cancel, and activate alone
        // does not send while activity is false. A false value does not cancel a request that is
        // already pending.
        if (active && this.active) {
            startRequest();
        }
    }
}
