/*
 * Sends a GET for one workflow's certificate and owns the handles that the request and a process
 * subscription hold. The constructor registers a dispatcher callback on the process manager's I/O
 * executor and keeps the returned handle in subscription. sendRequest() sends at most one request
 * at a time: it releases any leftover resource, builds the path from workflowId, and stores the
 * handle the dispatcher returns in request. cancel() releases request and then resource and resets
 * the state fields. close() does the same and then also releases subscription, so close() is meant
 * to be the last call on an instance.
 */
package app.certificate;

import app.anim.ConstraintUtils;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.ContinuationTask;

import app.coroutine.ResultHolder;

import app.callbacks3.WorkflowCertificateRequestsImpl;

import registration.WorkflowDatabaseTask;

import app.registration.callback.RegistrationCallback;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session.Cancellable;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.dispatch.CallbackDispatcher;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util5.MapValueExtractorsKt;

/**
 * All fields are public, and the callbacks built in the constructor and in sendRequest() are
 * handed this instance, so those callbacks may read or change this state.
 */
public final class CertFetchTask implements Cancellable {
    /**
     * This class itself only ever clears this field, in cancel().
     */
    public RegistrationCallback result;
    public final EmergencyRequestHandler requestManager;
    /**
     * Handle from registering with the I/O executor; only close() releases it, not cancel(), so a
     * cancelled task stays registered and can send again.
     */
    public final AutoCloseable subscription;
    public final int workflowId;
    /**
     * Handle of the in-flight GET. While it is non-null, sendRequest() does nothing. Within this
     * class only cancel() sets it back to null.
     */
    public AutoCloseable request;
    /**
     * Reset by cancel(); this class never sets it to true.
     */
    public boolean started;
    public final AuthFlowPresenter errorManager;
    /**
     * Neither this flag nor cancelled is read within this class; cancel() resets cancelled but
     * leaves finished as it is.
     */
    public boolean finished;
    public boolean cancelled;
    public final ProcessingGateway runManager;
    /**
     * Released by sendRequest() before each new send and by cancel() after request has been
     * released.
     */
    public AutoCloseable resource;

    /**
     * processManager is used only to reach its I/O executor and is not kept; runManager is stored
     * on its own, so the two arguments may be different gateways.
     */
    public CertFetchTask(int workflowId, AuthFlowPresenter errorManager, ProcessingGateway processManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        this.workflowId = workflowId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        // The dispatcher is given this task before the constructor returns. Every other final
        // field is already set, but subscription is not, so keep these assignments above this
        // line.
        this.subscription = processManager.ioExecutor.acquire(new CallbackDispatcher(9, this));
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    /**
     * Releases request first, then resource, and nulls each field only after its close returns. If
     * a close throws, that field keeps its handle and the error propagates unchecked. subscription
     * is left alone.
     */
    @Override
    public final void cancel() {
        try {
            this.cancelled = false;
            this.result = null;
            this.started = false;
            AutoCloseable closeable = this.request;
            if (closeable != null) {
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) closeable;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;

                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }

                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else {
                    if (!(closeable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) closeable).release();
                }
            }

            // Cleared only after a successful close. A failing close leaves the handle here, so a
            // later sendRequest() still treats a request as pending.
            this.request = null;
            closeable = this.resource;
            if (closeable != null) {
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) closeable;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;

                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }

                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else {
                    if (!(closeable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) closeable).release();
                }
            }

            // Both handle fields are now null, so the next sendRequest() will dispatch.
            this.resource = null;
        } catch (Throwable t) {
            // Any Throwable from the close calls, checked or not, leaves unchanged through
            // sneakyThrow. This is why cancel() needs no throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs cancel() first, then releases the subscription taken in the constructor. A null
     * subscription matches none of the instanceof tests and reaches the IllegalArgumentException
     * branch. Because subscription is final and not cleared, a second close() calls its close
     * again.
     */
    @Override
    public final void close() throws Exception {
        this.cancel();
        AutoCloseable closeable = this.subscription;
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) closeable;
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean interrupted = false;

                    while (!terminated) {
                        try {
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }

                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else {
            if (!(closeable instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }

            ((MediaDrm) closeable).release();
        }
    }

    /**
     * Sends the certificate GET unless one is pending, and returns as soon as the dispatcher hands
     * back a handle. The request object built below carries the callback to the dispatcher.
     */
    public final void sendRequest() {
        try {
            // Only one request may be pending at a time.
            if (this.request == null) {
                // A resource left from an earlier round is released before the new request goes
                // out.
                AutoCloseable closeable = this.resource;
                if (closeable != null) {
                    if (closeable instanceof AutoCloseable) {
                        closeable.close();
                    } else if (closeable instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) closeable;
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean interrupted = false;

                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }

                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (closeable instanceof TypedArray) {
                        ((TypedArray) closeable).recycle();
                    } else if (closeable instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) closeable).release();
                    } else {
                        if (!(closeable instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }

                        ((MediaDrm) closeable).release();
                    }
                }

                // Nulled only once the close has succeeded. If that close throws, no request is
                // sent and request stays null.
                this.resource = null;
                ResultHolder holder = new ResultHolder();
                // The request controller is looked up again on every send through requestManager's
                // channel, not cached on the task.
                RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
                // The holder starts empty and is given to the callback before dispatch, so the
                // callback can reach the request handle through holder.value once it is set below.
                ContinuationTask callback = new ContinuationTask(this, holder, 19);
                WorkflowCertificateRequestsImpl txn = requestController.workflowCertificateRequests;
                int id = this.workflowId;
                // The path is built from the workflow id together with the two literal pieces.
                ServiceRequest serviceRequest = new ServiceRequest("GET", ConstraintUtils.concatWithInt(id, "workflow/", "/cert"), null);
                // Carries the callback and the same workflow id to the dispatcher.
                WorkflowDatabaseTask request = new WorkflowDatabaseTask(callback, id, 11);
                AutoCloseable result = txn.dispatcher.execute(serviceRequest, request);
                // The handle goes through the holder first, so the callback and the request field
                // point at the same object.
                holder.value = result;
                // From here until cancel() clears this field, further sendRequest() calls do
                // nothing.
                this.request = (AutoCloseable) holder.value;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is erased at run time, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t), so the
        // compiler sees that branch end.
        throw (E) throwable;
    }
}
