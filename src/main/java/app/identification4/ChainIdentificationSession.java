/*
 * Sends one GET to identification/chain/ for a registered callback, but only once a callback has
 * been set and the process-activity signal is true, and tears it all down on cancel or close. The
 * constructor takes a provider session from the resources, subscribes a DispatchTask to the
 * authorization source and hooks updateProcessActivity into the I/O executor. close() later
 * releases those three handles. setCallback and updateProcessActivity share the active and started
 * flags, and whichever of them comes second calls startRequest. startRequest keeps at most one
 * request handle in chainRequest, and cancel() clears the flags and closes that handle together
 * with any pendingRequest.
 */
package app.identification4;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import request.Callback;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import app.preview2.PreviewSource;

import session.Cancellable;

import app.callbacks2.DispatchingLambda;

import app.callbacks3.CallbackDispatcher;
import app.callbacks3.IdentificationRequestsImpl;

import app.tasks.DispatchTask;

import app.workflow4.ContractorActions;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.auth.flow.AuthFlowPresenter;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ChainIdentificationSession implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Taken once from the resources' getResult(). startRequest fetches its request controller from
     * it on each call, and close() releases it.
     */
    public final ProviderRegistry providerSession;
    /**
     * Handle returned when updateProcessActivity was hooked into the I/O executor. Only close()
     * releases it, not cancel(), so after cancel() an updateProcessActivity(true) call finds
     * active false and sends nothing.
     */
    public final AutoCloseable processSubscription;
    /**
     * Subscription of a DispatchTask on the authorization source; close() releases it as its last
     * step.
     */
    public final Subscription authSubscription;
    /**
     * Replaced by setCallback; cancel() drops the reference.
     */
    public Callback callback;
    /**
     * True from setCallback until cancel(); updateProcessActivity starts a request only while it
     * holds.
     */
    public boolean active;
    public boolean awaitingResult;
    /**
     * A second request handle; startRequest and cancel() close and clear it before going on.
     */
    public AutoCloseable pendingRequest;
    /**
     * Latest value passed to updateProcessActivity; setCallback starts a request at once only when
     * it is true.
     */
    public boolean started;
    /**
     * Handle of the in-flight chain request. While it is non-null, startRequest returns early,
     * which keeps at most one request open.
     */
    public AutoCloseable chainRequest;

    /**
     * processManager and providerManager are used only during construction; only what they hand
     * back is kept in fields.
     */
    public ChainIdentificationSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, ProcessingGateway processManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.e("authorizationManager", authorizationManager);
        Intrinsics.e("errorManager", errorManager);
        Intrinsics.e("processManager", processManager);
        Intrinsics.e("providerManager", providerManager);
        Intrinsics.e("runManager", runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // Assigned before the two registrations below pass this object elsewhere, so
        // providerSession is already set if either of them calls back right away.
        this.providerSession = providerManager.getResult();
        // The source is cast to SubscriptionManager; any other type fails here with
        // ClassCastException and no session is built.
        this.authSubscription = ((SubscriptionManager) this.authorizationManager.source).subscribe(new DispatchTask(15, this));
        // The DispatchingLambda names updateProcessActivity with its JVM descriptor, a boolean
        // argument and a void return. The handle from acquire is kept so that close() can release
        // it.
        this.processSubscription = processManager.ioExecutor.acquire(new DispatchingLambda(1, this, ChainIdentificationSession.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 14));
    }

    /**
     * Flags are cleared before any handle is closed, so they stay cleared even if a close throws.
     * A Throwable from a close leaves through sneakyThrow unwrapped, and the handle that threw is
     * then left set and the later one is not closed.
     */
    @Override // session.Cancellable
    public final void cancel() {
        try {
            this.active = false;
            this.callback = null;
            this.awaitingResult = false;
            AutoCloseable request = this.chainRequest;
            if (request != null) {
                if (request instanceof AutoCloseable) {
                    // chainRequest is declared AutoCloseable, so any non-null handle is closed
                    // here.
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) request;
                    // An executor other than the shared common pool is shut down and then awaited
                    // in one-day slices until it terminates. The first interrupt escalates to
                    // shutdownNow and waiting goes on; at the end the thread's interrupt flag is
                    // set again so the interrupt is not lost.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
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
                    }
                } else if (request instanceof TypedArray) {
                    ((TypedArray) request).recycle();
                } else if (request instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request).release();
                } else if (request instanceof MediaDrm) {
                    ((MediaDrm) request).release();
                } else {
                    // Any other kind of resource is rejected with IllegalArgumentException, which
                    // leaves chainRequest set and skips pendingRequest.
                    throw new IllegalArgumentException();
                }
            }
            // Cleared only after a successful close, so a later startRequest can open a new
            // request.
            this.chainRequest = null;
            // pendingRequest is released after chainRequest, following the same rules.
            AutoCloseable pending = this.pendingRequest;
            if (pending != null) {
                if (pending instanceof AutoCloseable) {
                    pending.close();
                } else if (pending instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) pending;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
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
                    }
                } else if (pending instanceof TypedArray) {
                    ((TypedArray) pending).recycle();
                } else if (pending instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pending).release();
                } else if (pending instanceof MediaDrm) {
                    ((MediaDrm) pending).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.pendingRequest = null;
        } catch (Throwable t) {
            // sneakyThrow rethrows the original Throwable as it is; the throw keyword only
            // satisfies the compiler, because the call never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs cancel() first, then releases the provider session, the process-activity handle and the
     * authorization subscription in that order. An exception at any step leaves the steps after it
     * undone.
     */
    @Override
    public final void close() throws Exception {
        cancel();
        AutoCloseable provider = this.providerSession;
        // A null providerSession matches none of the checks below and ends in
        // IllegalArgumentException.
        if (provider instanceof AutoCloseable) {
            provider.close();
        } else {
            if (provider instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) provider;
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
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
                }
            } else if (provider instanceof TypedArray) {
                ((TypedArray) provider).recycle();
            } else if (provider instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) provider).release();
            } else if (provider instanceof MediaDrm) {
                ((MediaDrm) provider).release();
            } else {
                throw new IllegalArgumentException();
            }
        }
        AutoCloseable process = this.processSubscription;
        // The process-activity handle is released second; if it is null, close() also ends in
        // IllegalArgumentException.
        if (process instanceof AutoCloseable) {
            process.close();
        } else {
            if (process instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) process;
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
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
                }
            } else if (process instanceof TypedArray) {
                ((TypedArray) process).recycle();
            } else if (process instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) process).release();
            } else if (process instanceof MediaDrm) {
                ((MediaDrm) process).release();
            } else {
                throw new IllegalArgumentException();
            }
        }
        Subscription subscription = this.authSubscription;
        // The subscription must be AutoCloseable or an ExecutorService. Anything else, null
        // included, throws IllegalArgumentException after the other two handles have already been
        // released.
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else if (((Object) subscription) instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) ((Object) subscription);
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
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
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    // Always throws a NullPointerException.
    @Override // session.Cancellable
    public final boolean isActive() {
        throw null;
    }

    /**
     * Marks the session active with the new callback. The request goes out now only if
     * updateProcessActivity(true) came first; otherwise that later call sends it. Example:
     * updateProcessActivity(true) and then setCallback(cb) sends at once, while setCallback(cb)
     * and then updateProcessActivity(true) sends on the second call. A repeated setCallback while
     * chainRequest is open replaces the callback, but startRequest returns early and sends nothing
     * new.
     */
    public final void setCallback(Callback callback) {
        this.active = true;
        this.callback = callback;
        this.awaitingResult = false;
        if (this.started) {
            startRequest();
        }
    }

    /**
     * Opens the chain request unless one is already open. It closes any pendingRequest, then hands
     * a GET to identification/chain/ to the identification dispatcher with a CallbackDispatcher
     * wrapping ContractorActions. The returned handle goes both into chainRequest and into the
     * ResultHolder given to those actions.
     */
    public final void startRequest() {
        try {
            if (this.chainRequest != null) {
                // An open request is left running, so repeated calls do not duplicate it.
                return;
            }
            AutoCloseable pending = this.pendingRequest;
            if (pending != null) {
                if (pending instanceof AutoCloseable) {
                    pending.close();
                } else if (pending instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) pending;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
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
                    }
                } else if (pending instanceof TypedArray) {
                    ((TypedArray) pending).recycle();
                } else if (pending instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pending).release();
                } else if (pending instanceof MediaDrm) {
                    ((MediaDrm) pending).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared only after its close succeeds; a failing close leaves it set and sends
            // nothing.
            this.pendingRequest = null;
            // The holder starts empty and is filled only once execute() returns, so the actions
            // can reach the handle through it from that point on.
            ResultHolder resultHolder = new ResultHolder();
            RequestControllerImpl controller = this.providerSession.getRequestController();
            ContractorActions actions = new ContractorActions(this, 9, resultHolder);
            IdentificationRequestsImpl requests = controller.identificationRequests;
            ServiceRequest request = new ServiceRequest("GET", "identification/chain/", null);
            CallbackDispatcher dispatcher = new CallbackDispatcher(8, actions);
            AutoCloseable closeable = requests.dispatcher.execute(request, dispatcher);
            // Both stores happen after execute() returns. If execute throws, neither field
            // changes, the Throwable leaves through sneakyThrow, and a later call tries again.
            resultHolder.value = closeable;
            this.chainRequest = closeable;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does not alter the object. The RuntimeException return type exists
        // only so that callers can write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // started keeps the latest value even while no callback is set, so a later setCallback can
        // use it; false does not close an open request.
        this.started = active;
        // active is false before setCallback and after cancel(), so true here sends nothing in
        // those states.
        if (active && this.active) {
            startRequest();
        }
    }
}
