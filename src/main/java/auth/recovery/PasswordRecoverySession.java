/*
 * Runs a password-recovery state request and ties it to process activity reports. startRecovery
 * closes any activeHandle, sends a GET for password-recovery/state through the provider's request
 * controller with a ContractorActions continuation, and keeps the returned handle in
 * recoveryRequest. While that field is set, startRecovery sends nothing. The constructor
 * subscribes a BackgroundTask to the authorization source and registers updateProcessActivity with
 * the process gateway's ioExecutor; a true report starts recovery when running is set. cancel
 * clears the flags and state and closes both handles through releaseHandles, and close does the
 * same before releasing worker, processSubscription and provider in that order.
 */
package auth.recovery;

import app.data.Subscription;
import app.data.SubscriptionManager;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import util.ProviderRegistry;
import session.Cancellable;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.callbacks2.DispatchingLambda;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.workflow4.ContractorActions;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordRecoverySession implements Cancellable {
    public final PreviewSource authorizationManager;

    /**
     * Holds the last value passed to updateProcessActivity; nothing else in this class reads or
     * writes it.
     */
    public boolean closed;
    public final AuthFlowPresenter errorManager;

    /**
     * Handle of the outstanding state request; while it is non-null, startRecovery returns without
     * sending. Within this class it is set only by startRecovery and cleared only by
     * releaseHandles.
     */
    public AutoCloseable recoveryRequest;
    /**
     * Closed and cleared by startRecovery before each new request and by releaseHandles; this
     * class never assigns it a non-null value.
     */
    public AutoCloseable activeHandle;

    public boolean waiting;
    /**
     * Registration of updateProcessActivity with the process gateway's ioExecutor, released in
     * close.
     */
    public final AutoCloseable processSubscription;
    /**
     * Gate for updateProcessActivity, where a true report starts recovery only while this is true.
     * Within this class it is only ever set to false, by cancel.
     */
    public boolean running;
    public final ProcessingGateway runManager;
    /**
     * Cleared by cancel and not otherwise used in this class.
     */
    public Ya.i recoveryState;
    public final ProviderRegistry provider;
    public final Subscription worker;

    public PasswordRecoverySession(
            PreviewSource authorizationManager,
            AuthFlowPresenter errorManager,
            ProcessingGateway processManager,
            SessionResources sessionResources,
            ProcessingGateway runManager
    ) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(sessionResources, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // startRecovery depends on this provider for getRequestController, and close releases it.
        provider = sessionResources.getResult();
        // When this is passed to the task, provider is already set, but worker and
        // processSubscription stay null until their calls return.
        worker = ((SubscriptionManager) authorizationManager.source).subscribe(new BackgroundTask(5, this));

        // processManager is used only for this registration and is not stored. The
        // DispatchingLambda is built with the name and JVM signature of
        // updateProcessActivity(boolean), tying the registration to that method.
        processSubscription = processManager.ioExecutor.acquire(
                new DispatchingLambda(1, this, PasswordRecoverySession.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 22)
        );
    }

    @Override
    public final boolean isActive() {
        // Always fails with a NullPointerException
        throw null;
    }

    @Override
    public final void cancel() {
        // Because running is cleared first, a later true report from updateProcessActivity no
        // longer starts a request.
        running = false;
        recoveryState = null;
        waiting = false;
        // releaseHandles closes recoveryRequest before activeHandle. If either close throws, the
        // exception escapes cancel.
        releaseHandles();
    }

    @Override
    public final void close() throws Exception {
        // Because cancel runs first, the request handles are closed before worker,
        // processSubscription and provider. An exception in any step leaves the later ones
        // unreleased, and a value whose type matches no branch, including null, throws
        // IllegalArgumentException.
        cancel();

        // Clean up worker based on its type
        Object w = worker;
        if (w instanceof AutoCloseable) {
            ((AutoCloseable) w).close();
        } else if (w instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) w;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until termination, so an interrupt does not end the
                    // wait. The first interrupt escalates to shutdownNow and is remembered, and
                    // later ones are ignored.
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
                    // Restores the interrupt status swallowed above so the caller still sees it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }

        // Clean up process subscription
        Object p = processSubscription;
        if (p instanceof AutoCloseable) {
            ((AutoCloseable) p).close();
        } else if (p instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) p;
            // The shared common pool is skipped here too, because shutdown has no effect on it.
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
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (p instanceof TypedArray) {
            ((TypedArray) p).recycle();
        } else if (p instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) p).release();
        } else if (p instanceof MediaDrm) {
            ((MediaDrm) p).release();
        } else {
            throw new IllegalArgumentException();
        }

        // Clean up provider
        Object prov = provider;
        if (prov instanceof AutoCloseable) {
            ((AutoCloseable) prov).close();
        } else if (prov instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) prov;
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
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (prov instanceof TypedArray) {
            ((TypedArray) prov).recycle();
        } else if (prov instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) prov).release();
        } else if (prov instanceof MediaDrm) {
            ((MediaDrm) prov).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Each field is cleared right after its own release succeeds. If a release throws, that field
     * and any later one keep their values, and the Throwable is rethrown unchecked.
     */
    public final void releaseHandles() {
        try {
            AutoCloseable req = recoveryRequest;
            if (req != null) {
                if (req instanceof AutoCloseable) {
                    ((AutoCloseable) req).close();
                } else if (req instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) req;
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
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (req instanceof TypedArray) {
                    ((TypedArray) req).recycle();
                } else if (req instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) req).release();
                } else if (req instanceof MediaDrm) {
                    ((MediaDrm) req).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Clearing this field is what lets the next startRecovery call send a new request.
            recoveryRequest = null;

            AutoCloseable act = activeHandle;
            if (act != null) {
                if (act instanceof AutoCloseable) {
                    ((AutoCloseable) act).close();
                } else if (act instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) act;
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
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (act instanceof TypedArray) {
                    ((TypedArray) act).recycle();
                } else if (act instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) act).release();
                } else if (act instanceof MediaDrm) {
                    ((MediaDrm) act).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            activeHandle = null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends at most one state request at a time; a call made while recoveryRequest is set returns
     * at once and changes nothing.
     */
    public final void startRecovery() {
        try {
            // 1. If already have an outstanding recovery request, do nothing
            if (recoveryRequest != null) return;

            // 2. Cancel any existing activeHandle
            AutoCloseable oldHandle = activeHandle;
            // This code runs only when no request is outstanding, so a call that returns early
            // above leaves an existing activeHandle open.
            if (oldHandle != null) {
                if (oldHandle instanceof AutoCloseable) {
                    ((AutoCloseable) oldHandle).close();
                } else if (oldHandle instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) oldHandle;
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
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (oldHandle instanceof TypedArray) {
                    ((TypedArray) oldHandle).recycle();
                } else if (oldHandle instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) oldHandle).release();
                } else if (oldHandle instanceof MediaDrm) {
                    ((MediaDrm) oldHandle).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // The handle is cleared only after close returns; if close throws, activeHandle keeps
            // the old handle and no request is sent.
            this.activeHandle = null;

            // 3. Create a holder for the request
            Ya.t_2 resultHolder = new Ya.t_2();

            // 4. Get RequestControllerImpl from provider
            RequestControllerImpl requestController = this.provider.getRequestController();

            // 5. Create the response handler
            ContractorActions continuation = new ContractorActions(this, 12, resultHolder);

            // 6. Send the password recovery state request and store the result
            PasswordRecoveryRequestsImpl recoveryRequests = requestController.passwordRecoveryRequests;
            // The response goes to continuation through the CallbackDispatcher, and continuation
            // was built with this session and resultHolder.
            ServiceRequest stateRequest = new ServiceRequest("GET", "password-recovery/state", null);
            CallbackDispatcher callback = new CallbackDispatcher(11, continuation);
            // The handle goes into resultHolder.j before recoveryRequest, so the holder given to
            // the continuation carries the same handle as this session.
            AutoCloseable result = recoveryRequests.dispatcher.execute(stateRequest, callback);
            resultHolder.j = result;
            // A null handle makes throwUninitializedPropertyAccessException throw
            // UninitializedPropertyAccessException naming request. The throw null after it is
            // never reached, so recoveryRequest is never set to null here.
            if (result == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            // Until releaseHandles clears this field, further startRecovery calls return early.
            this.recoveryRequest = result;
        } catch (Throwable e) {
            // Checked exceptions from closing activeHandle or from the dispatch leave unchecked
            // through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the Throwable is rethrown unchanged. Callers
        // write throw in front only for flow analysis.
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // Records the latest report, true or false; a false report only records it and cancels no
        // request already sent.
        this.closed = active;
        // With running false, reports are recorded but no request starts. If running is set and
        // two true reports arrive in a row, only one request is sent, because the second call
        // finds recoveryRequest set and returns.
        if (active && this.running) {
            startRecovery();
        }
    }
}
