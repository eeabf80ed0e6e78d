/*
 * Keeps a GET to identification/state running while the session is active and the process-activity
 * signal is true, and releases it on cancel, resume or close. The constructor takes a provider
 * session, subscribes a DispatchTask to the authorization source and hooks updateProcessActivity
 * into the I/O executor, keeping each returned handle for close(). The active and started flags
 * gate startStateRequest: updateProcessActivity(true) sends only while active is set, and resume()
 * sends only while both flags are set. releaseRequests is the shared teardown of activeRequest and
 * pendingRequest used by cancel() and resume().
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

public final class StateIdentificationSession implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Taken once from the resources' getResult(). startStateRequest gets its request controller
     * from it on each call, and close() releases it right after cancel().
     */
    public final ProviderRegistry providerSession;
    /**
     * Handle from hooking updateProcessActivity into the I/O executor. Only close() releases it,
     * as its last step, so cancel() alone leaves those calls coming; they then send nothing
     * because active is false.
     */
    public final AutoCloseable processSubscription;
    public final Subscription authSubscription;
    /**
     * Handle of the in-flight state request. While non-null it blocks startStateRequest, but
     * resume() closes it first and so forces a fresh request.
     */
    public AutoCloseable activeRequest;
    /**
     * Second handle, closed and cleared by releaseRequests and by startStateRequest before it
     * sends.
     */
    public AutoCloseable pendingRequest;
    /**
     * Dropped by cancel().
     */
    public Callback callback;
    /**
     * Gate for updateProcessActivity and resume(); cancel() sets it to false.
     */
    public boolean active;
    public boolean awaitingResult;
    /**
     * Latest value passed to updateProcessActivity; resume() starts a request only while it is
     * true.
     */
    public boolean started;

    /**
     * processManager and providerManager are used only here; what they return is kept in fields.
     */
    public StateIdentificationSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, ProcessingGateway processManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.e("authorizationManager", authorizationManager);
        Intrinsics.e("errorManager", errorManager);
        Intrinsics.e("processManager", processManager);
        Intrinsics.e("providerManager", providerManager);
        Intrinsics.e("runManager", runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.providerSession = providerManager.getResult();
        // The source must be a SubscriptionManager, or this cast throws ClassCastException and no
        // session is built.
        this.authSubscription = ((SubscriptionManager) this.authorizationManager.source).subscribe(new DispatchTask(17, this));
        // The DispatchingLambda names updateProcessActivity with its JVM descriptor, a boolean
        // argument and a void return.
        this.processSubscription = processManager.ioExecutor.acquire(new DispatchingLambda(1, this, StateIdentificationSession.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 15));
    }

    /**
     * Flags are cleared before releaseRequests, so they stay cleared even when a close there
     * throws. Unlike resume(), nothing is restarted.
     */
    @Override // session.Cancellable
    public final void cancel() {
        this.active = false;
        this.callback = null;
        this.awaitingResult = false;
        releaseRequests();
    }

    /**
     * Order is cancel(), provider session, authorization subscription, then the process-activity
     * handle. A throw at any step leaves the later handles unreleased.
     */
    @Override
    public final void close() throws Exception {
        cancel();
        AutoCloseable provider = this.providerSession;
        // A null provider session matches none of these checks and ends in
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
        Subscription subscription = this.authSubscription;
        // A subscription that is neither AutoCloseable nor an ExecutorService, null included,
        // throws IllegalArgumentException, and the process-activity handle is then not released.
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
        AutoCloseable process = this.processSubscription;
        // The early returns below only end the method, since this is the last step; a null handle
        // falls through to IllegalArgumentException.
        if (process instanceof AutoCloseable) {
            process.close();
            return;
        }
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
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (process instanceof TypedArray) {
            ((TypedArray) process).recycle();
        } else if (process instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) process).release();
        } else if (process instanceof MediaDrm) {
            ((MediaDrm) process).release();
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
     * Closes activeRequest and then pendingRequest, nulling each only after its close succeeds. A
     * Throwable from any close leaves through sneakyThrow unwrapped and skips the rest. The flags
     * are left alone, so each caller decides whether the session stays active.
     */
    public final void releaseRequests() {
        try {
            AutoCloseable request = this.activeRequest;
            if (request != null) {
                if (request instanceof AutoCloseable) {
                    // Declared AutoCloseable, so any non-null handle is closed here.
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) request;
                    // A non-common-pool executor is shut down and awaited in one-day slices. The
                    // first interrupt escalates to shutdownNow, and the thread's interrupt flag is
                    // set again afterwards.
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
                    // Any other resource kind is rejected, leaving activeRequest set and
                    // pendingRequest untouched.
                    throw new IllegalArgumentException();
                }
            }
            this.activeRequest = null;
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
            throw sneakyThrow(t);
        }
    }

    /**
     * Acts only while active, and drops any open request before starting over, which
     * startStateRequest alone would not do. Example: with activeRequest open and both flags true,
     * startStateRequest returns at once, but resume() closes that handle, clears it, resets
     * awaitingResult and sends a new GET. With started false, it only closes both handles.
     */
    public final void resume() {
        if (this.active) {
            releaseRequests();
            this.awaitingResult = false;
            if (this.started) {
                startStateRequest();
            }
        }
    }

    /**
     * Sends GET identification/state unless activeRequest is open. It closes any pendingRequest,
     * builds ContractorActions around this session and an empty ResultHolder, wraps them in a
     * CallbackDispatcher and hands the request to the identification dispatcher. The returned
     * handle fills both the holder and activeRequest.
     */
    public final void startStateRequest() {
        try {
            if (this.activeRequest != null) {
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
            // Cleared only after its close succeeds; a failing close sends nothing and leaves it
            // set.
            this.pendingRequest = null;
            // The holder stays empty until execute() returns, so the actions can see the handle
            // only from then on.
            ResultHolder resultHolder = new ResultHolder();
            RequestControllerImpl controller = this.providerSession.getRequestController();
            ContractorActions actions = new ContractorActions(this, 10, resultHolder);
            IdentificationRequestsImpl requests = controller.identificationRequests;
            ServiceRequest request = new ServiceRequest("GET", "identification/state", null);
            CallbackDispatcher dispatcher = new CallbackDispatcher(7, actions);
            AutoCloseable closeable = requests.dispatcher.execute(request, dispatcher);
            resultHolder.value = closeable;
            // If execute throws, activeRequest stays null, so a later call tries again.
            this.activeRequest = closeable;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast leaves the object unchanged; the return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // Stored even when false, and false does not close an open request. While active is false,
        // true here sends nothing.
        this.started = active;
        if (active && this.active) {
            startStateRequest();
        }
    }
}
