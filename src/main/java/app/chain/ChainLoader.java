/*
 * ChainLoader fetches the chain of one workflow by sending a GET request for that workflow id. It
 * starts only when both of two things are true: a listener has been attached, and
 * updateProcessActivity has reported true. updateProcessActivity is wired up in the constructor
 * through a FunctionRef given to the process manager's ioExecutor. The handle of the request in
 * flight is kept in chainRequest, so only one request runs at a time. cancel drops the listener
 * and closes both stored requests. close also releases the process registration, after calling
 * cancel.
 */
package app.chain;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.anim.ConstraintUtils;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.ContinuationTask;
import app.auth.flow.FunctionRef;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks3.WorkflowRequests;

import app.util5.MapValueExtractorsKt;

import registration.WorkflowDatabaseTask;

import session.Cancellable;

public final class ChainLoader implements Cancellable {
    /**
     * Handle of the request in flight, or null. While it is non-null, startChain returns at once
     * instead of sending another request. cancel closes it and sets it back to null.
     */
    public AutoCloseable chainRequest;
    public final AuthFlowPresenter errorManager;
    /**
     * Set by attachListener and cleared by cancel. updateProcessActivity reads it to decide
     * whether a report of true should start the request.
     */
    public boolean listenerAttached;
    public Function1 listener;
    public final AutoCloseable processHandle;
    /**
     * Last value passed to updateProcessActivity. attachListener reads it to decide whether to
     * start now or wait.
     */
    public boolean started;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /**
     * Closed and set to null before each new request is sent, and again on cancel.
     */
    public AutoCloseable pendingResource;
    /**
     * Goes into the request path and is also passed to the WorkflowDatabaseTask that handles the
     * response.
     */
    public final int workflowId;
    /**
     * Cleared both when a listener is attached and on cancel.
     */
    public boolean resultReady;

    public ChainLoader(int workflowId, AuthFlowPresenter errorManager, ProcessingGateway processManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.workflowId = workflowId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        // Binds updateProcessActivity(boolean) on this instance, so the process manager can call
        // back into this loader.
        FunctionRef updateRef = new FunctionRef(1, this, ChainLoader.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 9);
        // The registration handle is kept so that close can release it. The field is final, so it
        // is never set to null.
        this.processHandle = processManager.ioExecutor.acquire(updateRef);
    }

    @Override
    public final void cancel() {
        // The flags are cleared first. After that, a later updateProcessActivity(true) cannot
        // restart the chain until a listener is attached again.
        try {
            this.listenerAttached = false;
            this.listener = null;
            this.resultReady = false;
            AutoCloseable request2 = this.chainRequest;
            if (request2 != null) {
                if (request2 instanceof AutoCloseable) {
                    request2.close();
                } else if (request2 instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) request2;
                    // The shared common pool is never shut down, and a pool that has already
                    // terminated is skipped.
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                // Waits in one-day slices until the pool ends. The first interrupt
                                // escalates to shutdownNow, and later interrupts only keep the
                                // loop waiting.
                                if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt status that the loop consumed, so callers
                            // further up can still see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (request2 instanceof TypedArray) {
                    ((TypedArray) request2).recycle();
                } else if (request2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request2).release();
                } else if (request2 instanceof MediaDrm) {
                    ((MediaDrm) request2).release();
                } else {
                    // Any other kind of resource is rejected instead of being left open.
                    throw new IllegalArgumentException();
                }
            }
            // Reached only if closing did not throw. If close throws, the field keeps its old
            // handle.
            this.chainRequest = null;
            AutoCloseable request3 = this.pendingResource;
            if (request3 != null) {
                if (request3 instanceof AutoCloseable) {
                    request3.close();
                } else if (request3 instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) request3;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (request3 instanceof TypedArray) {
                    ((TypedArray) request3).recycle();
                } else if (request3 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request3).release();
                } else if (request3 instanceof MediaDrm) {
                    ((MediaDrm) request3).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.pendingResource = null;
        } catch (Throwable thrown) {
            // Exceptions from close(), checked ones included, leave unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            // Stored requests are closed before the process registration is released.
            cancel();
            AutoCloseable request2 = this.processHandle;
            if (request2 instanceof AutoCloseable) {
                request2.close();
            } else if (request2 instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) request2;
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (true) {
                        try {
                            if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                break;
                            }
                        } catch (InterruptedException unused) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (request2 instanceof TypedArray) {
                ((TypedArray) request2).recycle();
            } else if (request2 instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) request2).release();
            } else if (request2 instanceof MediaDrm) {
                ((MediaDrm) request2).release();
            } else {
                // Same rule as in cancel: any unrecognised kind of resource throws
                // IllegalArgumentException.
                throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    public final void attachListener(Function1 listener) {
        // The flags are set before started is checked. Whichever call comes second starts the
        // chain. Example: attachListener while started is false returns here, and a later
        // updateProcessActivity(true) then calls startChain.
        this.listenerAttached = true;
        this.listener = listener;
        this.resultReady = false;
        if (!this.started) {
            return;
        }
        // If a request is already in flight, startChain keeps it, and the new listener is only
        // stored.
        startChain();
    }

    /** The name the passport flow uses for {@link #attachListener}, after cancelling the loader. */
    public final void start(Function1 listener) {
        attachListener(listener);
    }

    /** The name the documents workflow's retry uses for {@link #attachListener}. */
    public final void updateState(Function1 listener) {
        attachListener(listener);
    }

    public final void startChain() {
        try {
            AutoCloseable request2 = this.chainRequest;
            // Guard against sending the same request twice while the first one is still in flight.
            if (request2 != null) {
                return;
            }
            // Any older resource is closed before a new request is made, using the same rules as
            // cancel.
            request2 = this.pendingResource;
            if (request2 != null) {
                if (request2 instanceof AutoCloseable) {
                    request2.close();
                } else if (request2 instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) request2;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (request2 instanceof TypedArray) {
                    ((TypedArray) request2).recycle();
                } else if (request2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request2).release();
                } else if (request2 instanceof MediaDrm) {
                    ((MediaDrm) request2).release();
                } else {
                    // Same rule as in cancel: any unrecognised kind of resource throws
                    // IllegalArgumentException.
                    throw new IllegalArgumentException();
                }
            }
            this.pendingResource = null;
            t_2 resultHolder = new t_2();
            // The request controller is looked up on every call, through the channel of
            // requestManager.
            RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
            // The callback is bound to this loader and to resultHolder. It is passed on to the
            // WorkflowDatabaseTask built below.
            ContinuationTask callback = new ContinuationTask(this, resultHolder, 4);
            WorkflowRequests workflowRequests = requestController.workflowRequests;
            int id = this.workflowId;
            // The path is built from the workflow id with "workflow/" and "/chain", and the
            // request has no body. The dispatcher returns the handle for the request.
            request2 = workflowRequests.dispatcher.execute(new ServiceRequest("GET", ConstraintUtils.concatWithInt(id, "workflow/", "/chain"), null), new WorkflowDatabaseTask(callback, id, 17));
            // The handle is stored in the holder before the null check, so the holder is filled
            // even on the failing path.
            resultHolder.j = request2;
            if (request2 == null) {
                // A null handle throws UninitializedPropertyAccessException naming "request", and
                // chainRequest stays null.
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            // Only a non-null handle is stored. It then blocks further calls to startChain until
            // cancel clears it.
            this.chainRequest = request2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing and the throwable leaves exactly as it came in.
        // The RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // sees the flow end there.
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The value is stored even when it is false. Going false does not cancel a request already
        // in flight.
        this.started = active;
        // Starts only if a listener is attached. Otherwise the next attachListener call starts the
        // chain.
        if (active && this.listenerAttached) {
            startChain();
        }
    }
}
