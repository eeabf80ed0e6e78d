/*
 * Issues an organization certificate by sending one POST through the account-certificate request
 * dispatcher, and keeps the returned handle so that only one such call is in flight at a time.
 * registerCallback stores the listener, marks the issuer active and starts issuing only when
 * started is set. cancel closes the in-flight and pending handles and drops the listener. close
 * does the same and then releases the process-manager subscription acquired in the constructor.
 * The request, pendingRequest, active and listener fields are the state these methods read and
 * reset, and issueCertificate sends nothing unless request is null.
 */
package app.certificate3;

import request.Callback;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.checkout.CheckoutSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.room.ResponseMapper;

import app.util5.MapValueExtractorsKt;

import app.auth.flow.AuthFlowPresenter;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.context.CombineOperation;
import app.edo.flow.EdoStepFunction;
import app.callbacks3.AccountCertificateRequests;
import registration.contract.RecoveryListener;
import app.velrilor.CallbackDispatcher;

/**
 * Requests the issuing of an organization certificate from the service.
 */
public final class CertificateIssuer implements RecoveryListener {
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /**
     * Handle returned when the constructor subscribes to the process manager; only close releases
     * it, and only after cancel has run.
     */
    public final AutoCloseable processSubscription;
    public Callback listener;
    /**
     * Handle of the in-flight certificate call; while it is non-null issueCertificate returns
     * without sending, and cancel closes and clears it.
     */
    public AutoCloseable request;
    /**
     * Second handle that is closed and cleared both before each new request and on cancel.
     */
    public AutoCloseable pendingRequest;
    /**
     * Set by registerCallback and cleared by cancel; cancel does nothing while it is false, so a
     * second cancel in a row is a no-op.
     */
    public boolean active;
    /**
     * Gates registerCallback: while false, a registered listener is stored but no request is sent.
     */
    public boolean started;
    public boolean awaiting;

    /**
     * All five arguments are null-checked before any field is set; processManager is not kept and
     * serves only to acquire the subscription.
     */
    public CertificateIssuer(
            AuthFlowPresenter errorManager,
            CheckoutSession persistenceManager,
            ProcessingGateway processManager,
            EmergencyRequestHandler requestManager,
            ProcessingGateway runManager
    ) {
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("persistenceManager", persistenceManager);
        Intrinsics.checkNotNullParameter("processManager", processManager);
        Intrinsics.checkNotNullParameter("requestManager", requestManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);

        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;

        // Observe process manager events
        CallbackDispatcher watcher = new CallbackDispatcher(19, this);
        // The watcher holds a reference to this instance; the returned handle is kept in
        // processSubscription so that close can release it.
        processSubscription = processManager.ioExecutor.acquire(watcher);
    }

    @Override
    public final void registerCallback(Callback listener) {
        // The listener is stored and active is set before any request starts, so a cancel that
        // follows sees active true and can tear the request down.
        active = true;
        this.listener = listener;
        awaiting = false;

        if (!started) return;

        // Registering again replaces the listener, but issueCertificate returns at once if a call
        // is still in flight, so two registrations with started true still send one POST.
        issueCertificate();
    }

    @Override
    public final void cancel() {
        // Closing a handle can throw a checked Exception that cancel does not declare, so the
        // catch passes any failure on unchanged through sneakyThrow.
        try {
            if (!active) return;
            active = false;

            // The in-flight handle is released first, then the pending one; each field is nulled
            // after its release so a later issueCertificate can start a fresh call.
            AutoCloseable pending = request;
            if (pending != null) {
                if (pending instanceof AutoCloseable) {
                    pending.close();
                } else if (pending instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) pending;
                    // The shared common pool is left running, and an executor that has already
                    // terminated needs no shutdown.
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        executor.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day rounds until the executor terminates; the first
                        // interrupt escalates to shutdownNow while waiting continues, and the
                        // thread's interrupt flag is restored once termination is seen.
                        while (true) {
                            try {
                                if (executor.awaitTermination(1, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                // Retry
                                if (!interrupted) {
                                    executor.shutdownNow();
                                }
                                interrupted = true;
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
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
            request = null;

            AutoCloseable manager = pendingRequest;
            if (manager != null) {
                if (manager instanceof AutoCloseable) {
                    manager.close();
                } else if (manager instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) manager;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        executor.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executor.awaitTermination(1, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                // Retry
                                if (!interrupted) {
                                    executor.shutdownNow();
                                }
                                interrupted = true;
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (manager instanceof TypedArray) {
                    ((TypedArray) manager).recycle();
                } else if (manager instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) manager).release();
                } else if (manager instanceof MediaDrm) {
                    ((MediaDrm) manager).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            pendingRequest = null;

            // The listener is dropped only after both handles have been released.
            listener = null;
            awaiting = false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() throws Exception {
        // cancel runs first so that any in-flight call is closed before the process subscription
        // goes; if active is already false, cancel changes nothing.
        cancel();

        AutoCloseable procSub = processSubscription;
        // A non-null subscription is closed here and the method returns; a null subscription
        // matches none of the type checks and ends in IllegalArgumentException.
        if (procSub instanceof AutoCloseable) {
            procSub.close();
            return;
        }

        if (procSub instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) procSub;
            if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                executor.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        if (executor.awaitTermination(1, TimeUnit.DAYS)) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // Retry
                        if (!interrupted) {
                            executor.shutdownNow();
                        }
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } else if (procSub instanceof TypedArray) {
            ((TypedArray) procSub).recycle();
        } else if (procSub instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) procSub).release();
        } else if (procSub instanceof MediaDrm) {
            ((MediaDrm) procSub).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean isActive() {
        // Reflects only registerCallback and cancel; sending or finishing a certificate request
        // does not change it.
        return active;
    }

    /**
     * Sends the issue request unless one is already in flight; it checks neither active nor
     * started, so its callers decide when it runs.
     */
    public final void issueCertificate() {
        try {
            if (request != null) return;

            // Any pending handle is released and cleared before the new call, so pendingRequest is
            // null from here on unless something else sets it.
            AutoCloseable pending = pendingRequest;
            if (pending != null) {
                if (pending instanceof AutoCloseable) {
                    pending.close();
                } else if (pending instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) pending;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        executor.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executor.awaitTermination(1, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                // Retry
                                if (!interrupted) {
                                    executor.shutdownNow();
                                }
                                interrupted = true;
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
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
            pendingRequest = null;

            // Perform request
            ResultHolder resultRef = new ResultHolder();

            // The request controller is looked up through requestManager on every call rather than
            // cached.
            RequestControllerImpl api = MapValueExtractorsKt.getChannelOf(requestManager).executor.getRequestController();
            // The callback gets the same result holder that receives the dispatcher's handle once
            // execute returns.
            ResumableCallback callback = new ResumableCallback(this, 2, resultRef);
            AccountCertificateRequests certRequests = api.accountCertificateRequests;

            // POST to the organization-certificate-issuing endpoint, with the third argument
            // passed as null.
            ServiceRequest requestBuilder = new ServiceRequest("POST", "organization-certificate-issuing", null);

            CombineOperation bodyBuilder = new CombineOperation(11);
            ResponseMapper paramBuilder = new ResponseMapper(2);
            // Combines the callback with the parameter and body builders; this combined step is
            // what the dispatcher is given with the request.
            EdoStepFunction requestBuild = new EdoStepFunction(callback, paramBuilder, bodyBuilder, 29);

            AutoCloseable handle = certRequests.dispatcher.execute(requestBuilder, requestBuild);
            resultRef.value = handle;

            AutoCloseable result = (AutoCloseable) resultRef.value;
            // A null handle from execute throws the uninitialized-property exception here, before
            // request is assigned, so request stays null and a later call can try again.
            if (result == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            request = result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
