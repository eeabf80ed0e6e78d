/*
 * Fetches one workflow document through the request channel, but only once a caller has asked
 * through setCallback and the process gateway has last reported true to updateProcessActivity. The
 * constructor subscribes updateProcessActivity on that gateway's ioExecutor and keeps the returned
 * handle until close. Whichever of setCallback or updateProcessActivity completes the pair of
 * conditions calls startRequest, which closes any processJob and starts a fetch unless requestJob
 * already holds one. cancel withdraws the request and closes both job handles, and close does the
 * same and then releases the subscription.
 */
package app.workflow2;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;

import app.coroutine.ResultHolder;

import app.crypto.ResourceWrapper;

import app.registration.callback.RegistrationCallback;

import app.callbacks3.WorkflowDocumentRequestsImpl;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.util5.MapValueExtractorsKt;

import request.Action;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RunController implements Cancellable {
    public final int workflowId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    /**
     * Handle returned by acquire in the constructor; released only in close, not in cancel.
     */
    public final AutoCloseable processSubscription;
    /**
     * Set by setCallback and cleared by cancel; while false, updateProcessActivity(true) starts
     * nothing.
     */
    public boolean requested;
    /**
     * Last value passed to updateProcessActivity; it starts false, so setCallback alone sends
     * nothing until the gateway reports true.
     */
    public boolean started;
    public boolean retryPending;
    /**
     * Stored by setCallback and dropped by cancel.
     */
    public Action callback;
    /**
     * Closed and cleared at the start of each fetch and on cancel.
     */
    public AutoCloseable processJob;
    /**
     * Handle of the fetch in flight; while non-null, startRequest does nothing.
     */
    public AutoCloseable requestJob;

    /**
     * processingGateway, checked under the name processManager, is used only for the subscription
     * below and is not kept; processingGateway2 becomes runManager.
     */
    public RunController(int workflowId, AuthFlowPresenter authFlowPresenter, ResourceWrapper resourceWrapper, EmergencyRequestHandler requestHandler, ProcessingGateway processingGateway, ProcessingGateway processingGateway2) {
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(processingGateway, "processManager");
        Intrinsics.checkNotNullParameter(requestHandler, "requestManager");
        Intrinsics.checkNotNullParameter(processingGateway2, "runManager");
        Intrinsics.checkNotNullParameter(resourceWrapper, "storageManager");
        this.workflowId = workflowId;
        this.errorManager = authFlowPresenter;
        this.requestManager = requestHandler;
        this.runManager = processingGateway2;
        this.storageManager = resourceWrapper;
        // Reference of arity one to updateProcessActivity(boolean) on this instance, so the
        // gateway can report a boolean back to it.
        FunctionRef updateProcessActivity = new FunctionRef(1, this, RunController.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 23);
        // The handle acquire returns is what close later releases.
        this.processSubscription = processingGateway.ioExecutor.acquire(updateProcessActivity);
    }

    /**
     * Starts at most one fetch: a call while requestJob is set returns at once, so repeated
     * activity reports or setCallback calls do not stack requests.
     */
    public final void startRequest() {
        try {
            RegistrationCallback callback;

            if(this.requestJob != null) {
                return;
            }

            AutoCloseable subscriptionObj = this.processJob;
            if(subscriptionObj != null) {
                if (subscriptionObj instanceof AutoCloseable) {
                    // An exception here leaves through the catch below before requestJob is set,
                    // so no fetch starts.
                    subscriptionObj.close();
                }
                else if (subscriptionObj instanceof ExecutorService) {
                    ExecutorService e = (ExecutorService) subscriptionObj;

                    if(e != ForkJoinPool.commonPool()) {
                        boolean interrupted = e.isTerminated();
                        if(!interrupted) {
                            e.shutdown();
                            boolean f = false;
                            while (!interrupted) {
                                try {
                                    interrupted = e.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ex) {
                                    if (!f) {
                                        e.shutdownNow();
                                        f = true;
                                    }
                                }
                            }
                            if (f) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                }
                else if (subscriptionObj instanceof TypedArray) {
                    ((TypedArray) subscriptionObj).recycle();
                }
                else if (subscriptionObj instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)subscriptionObj).release();
                }
                else if (subscriptionObj instanceof MediaDrm) {
                    ((MediaDrm)subscriptionObj).release();
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared before the fetch so a later cancel does not close this handle a second time.
            this.processJob = null;
            ResultHolder requestReference = new ResultHolder();
            WorkflowDocumentRequestsImpl serviceRequest = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController().workflowDocumentRequests;
            int workflowId = this.workflowId;
            // The holder reaches the callback before the handle exists; it is filled just after
            // getWorkflowDocument returns.
            callback = new RegistrationCallback(this, 3, requestReference);
            AutoCloseable closeable = serviceRequest.getWorkflowDocument(workflowId, callback);
            requestReference.value = closeable;
            // The helper call throws on its own; the throw null after it only closes the branch.
            if (closeable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            // From here until cancel clears it, further startRequest calls are no-ops.
            this.requestJob = closeable;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original exception, checked ones included, without a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: with started false, setCallback(a) only records a and sets requested, and the fetch
     * waits for updateProcessActivity(true); with started true it fetches now, unless a fetch is
     * already in flight.
     */
    public final void setCallback(Action callbackItem) {
        this.requested = true;
        this.callback = callbackItem;
        this.retryPending = false;
        if(!this.started) {
            return;
        }

        this.startRequest();
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    @Override
    public final void cancel() {
        try {
            // The flags are cleared before any close, so even if a close below throws, a later
            // updateProcessActivity(true) does not start a fetch.
            this.requested = false;
            this.callback = null;
            this.retryPending = false;
            AutoCloseable requestObj = this.requestJob;
            if(requestObj != null) {
                if(requestObj instanceof AutoCloseable) {
                    // A failure here skips everything below: requestJob keeps its handle and
                    // processJob is not closed.
                    requestObj.close();
                }
                else if (requestObj instanceof ExecutorService) {
                    ExecutorService e = (ExecutorService) requestObj;

                    if(e != ForkJoinPool.commonPool()) {
                        boolean interrupted = e.isTerminated();
                        if(!interrupted) {
                            e.shutdown();
                            boolean f = false;
                            while (!interrupted) {
                                try {
                                    interrupted = e.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ex) {
                                    if (!f) {
                                        e.shutdownNow();
                                        f = true;
                                    }
                                }
                            }
                            if (f) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                }
                else if (requestObj instanceof TypedArray) {
                    ((TypedArray) requestObj).recycle();
                }

                else if (requestObj instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)requestObj).release();
                }
                else if (requestObj instanceof MediaDrm) {
                    ((MediaDrm)requestObj).release();
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared so a later setCallback or activity report can start a new fetch.
            this.requestJob = null;

            // The process job is closed after the request job, so a failure on the request job
            // leaves it open.
            AutoCloseable subscriptionObj = this.processJob;
            if(subscriptionObj != null) {
                if(subscriptionObj instanceof AutoCloseable) {
                    subscriptionObj.close();
                }
                else if (subscriptionObj instanceof ExecutorService) {
                    ExecutorService e = (ExecutorService) subscriptionObj;

                    if(e != ForkJoinPool.commonPool()) {
                        boolean interrupted = e.isTerminated();
                        if(!interrupted) {
                            e.shutdown();
                            boolean f = false;
                            while (!interrupted) {
                                try {
                                    interrupted = e.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ex) {
                                    if (!f) {
                                        e.shutdownNow();
                                        f = true;
                                    }
                                }
                            }
                            if (f) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                }
                else if (subscriptionObj instanceof TypedArray) {
                    ((TypedArray) subscriptionObj).recycle();
                }
                else if (subscriptionObj instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)subscriptionObj).release();
                }
                else if (subscriptionObj instanceof MediaDrm) {
                    ((MediaDrm)subscriptionObj).release();
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
            this.processJob = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            // Runs cancel first; if it throws, the subscription below stays open.
            this.cancel();
            AutoCloseable subscriptionObj = this.processSubscription;
            if(subscriptionObj instanceof AutoCloseable) {
                // Releases the handle acquire returned in the constructor; cancel never touches
                // it, so only close ends the subscription.
                subscriptionObj.close();
            }
            else if (subscriptionObj instanceof ExecutorService) {
                ExecutorService e = (ExecutorService) subscriptionObj;

                if(e != ForkJoinPool.commonPool()) {
                    boolean interrupted = e.isTerminated();
                    if(!interrupted) {
                        e.shutdown();
                        boolean f = false;
                        while (!interrupted) {
                            try {
                                interrupted = e.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException ex) {
                                if (!f) {
                                    e.shutdownNow();
                                    f = true;
                                }
                            }
                        }
                        if (f) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }

            }
            else if (subscriptionObj instanceof TypedArray) {
                ((TypedArray) subscriptionObj).recycle();
            }
            else if (subscriptionObj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever)subscriptionObj).release();
            }
            else if (subscriptionObj instanceof MediaDrm) {
                ((MediaDrm)subscriptionObj).release();
            }
            else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original object is thrown; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // Recorded whatever the value; false only blocks future starts and does not stop a fetch
        // already in flight.
        this.started = active;
        // Example: setCallback(a) while inactive, then updateProcessActivity(true), sends one
        // fetch; another true while it is in flight returns at once in startRequest, and after
        // cancel, with requested false, true reports start nothing.
        if (active && this.requested) {
            startRequest();
        }
    }
}
