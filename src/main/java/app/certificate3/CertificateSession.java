/*
 * Registers a certificate with a gateway built from the session resources and keeps the handle of
 * that registration request. setCertificate stores the certificate on the gateway and the callback
 * here, and when started is true it calls requestCertificate. requestCertificate starts a
 * registration only when none is held and records its handle in request, and isActive reports
 * whether such a handle exists. cancel releases the handles, clears the registration on the
 * gateway and drops the callback; close runs cancel, then closes the gateway and the process
 * subscription. Checked exceptions from any close leave through sneakyThrow as unchecked.
 */
package app.certificate3;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.auth.flow.AuthFlowPresenter;
import request.Action;
import util.CertificateRegistrationGateway;
import android.app.Certificate2;
import session.Cancellable;
import app.velrilor.CallbackDispatcher;

/**
 * Hands a certificate to the registration gateway and runs its request.
 */
public final class CertificateSession implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Built once in the constructor and used by every method; it holds the current certificate
     * registration, and close releases it as an AutoCloseable.
     */
    public final CertificateRegistrationGateway certificateManager;
    /**
     * Subscription taken in the constructor; close releases it after the gateway.
     */
    public final AutoCloseable processSubscription;
    /**
     * Action from the latest setCertificate; cancel sets it to null.
     */
    public Action callback;
    /**
     * Handle of the registration request in flight. isActive is true exactly while it is non-null,
     * and requestCertificate sends nothing while it is set.
     */
    public AutoCloseable request;
    /**
     * Second handle slot, closed and cleared before each new registration and in cancel.
     */
    public AutoCloseable pendingRequest;
    public boolean awaiting;
    /**
     * Only while this is true does setCertificate start the registration at once.
     */
    public boolean started;

    /**
     * Null checks run before the gateway is built or the subscription taken, so a null argument
     * leaves nothing open. processManager is used only for the subscription and is not stored.
     */
    public CertificateSession(
            AuthFlowPresenter errorManager,
            ProcessingGateway processManager,
            ProcessingGateway runManager,
            SessionResources sessionManager
    ) {
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("processManager", processManager);
        Intrinsics.checkNotNullParameter("providerManager", sessionManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);

        this.errorManager = errorManager;
        this.runManager = runManager;

        // The gateway comes from invoking the session's pendingState with its I/O executor. The
        // result is cast, so a value of another type fails here with ClassCastException before the
        // subscription is made.
        this.certificateManager = (CertificateRegistrationGateway) sessionManager.pendingState.invoke(sessionManager.ioExecutor);

        // Observe process manager events
        CallbackDispatcher watcher = new CallbackDispatcher(18, this);
        // The dispatcher holds this instance; the handle is kept only so close can end the
        // subscription.
        processSubscription = processManager.ioExecutor.acquire(watcher);
    }

    /**
     * There is no flag guard, so every call runs the full teardown: with both handles already null
     * it still clears the gateway's registration and the callback. request is released before
     * pendingRequest, and each field is nulled only after its close returns.
     */
    @Override
    public final void cancel() {
        try {
            AutoCloseable pending = request;
            if (pending != null) {
                if (pending instanceof AutoCloseable) {
                    pending.close();
                } else if (pending instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) pending;
                    // The common pool ignores shutdown and a terminated executor needs no wait, so
                    // neither is shut down.
                    if (executor != ForkJoinPool.commonPool() &&
                            !executor.isTerminated()) {

                        executor.shutdown();
                        boolean interrupted = false;
                        // Waits a day at a time; the first interrupt switches to shutdownNow, and
                        // the loop still waits for termination before the interrupt flag is
                        // restored.
                        while (true) {
                            try {
                                if (executor.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException e) {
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
                    // Any other handle type ends cancel with IllegalArgumentException before the
                    // field is cleared.
                    throw new IllegalArgumentException();
                }
            }
            request = null;

            AutoCloseable pending2 = pendingRequest;
            if (pending2 != null) {
                if (pending2 instanceof AutoCloseable) {
                    pending2.close();
                } else if (pending2 instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) pending2;
                    if (executor != ForkJoinPool.commonPool() &&
                            !executor.isTerminated()) {

                        executor.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executor.awaitTermination(1L, TimeUnit.DAYS)) {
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
                } else if (pending2 instanceof TypedArray) {
                    ((TypedArray) pending2).recycle();
                } else if (pending2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pending2).release();
                } else if (pending2 instanceof MediaDrm) {
                    ((MediaDrm) pending2).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            pendingRequest = null;

            // Runs only after both handles are released; if either close throws, the gateway keeps
            // its registration and the callback stays set.
            certificateManager.setCertificateRegistration(null);
            callback = null;
            awaiting = false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * cancel runs first, then the gateway is closed, then the process subscription. An exception
     * at any step leaves the later resources open. Neither field is nulled, so a second close
     * repeats every step.
     */
    @Override
    public final void close() {
        try {
            cancel();

            // The gateway's type is assignable to AutoCloseable, which lets the same release chain
            // used for the handles apply to it.
            AutoCloseable manager = certificateManager;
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

            AutoCloseable processSub = processSubscription;
            if (processSub instanceof AutoCloseable) {
                processSub.close();
            } else if (processSub instanceof ExecutorService) {
                ExecutorService executor2 = (ExecutorService) processSub;
                if (executor2 != ForkJoinPool.commonPool() && !executor2.isTerminated()) {
                    executor2.shutdown();
                    boolean interrupted2 = false;
                    while (true) {
                        try {
                            if (executor2.awaitTermination(1, TimeUnit.DAYS)) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            if (!interrupted2) {
                                executor2.shutdownNow();
                            }
                            interrupted2 = true;
                        }
                    }
                    if (interrupted2) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (processSub instanceof TypedArray) {
                ((TypedArray) processSub).recycle();
            } else if (processSub instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) processSub).release();
            } else if (processSub instanceof MediaDrm) {
                ((MediaDrm) processSub).release();
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Active means a registration handle is held, not that a certificate or callback is set;
     * cancel makes it false.
     */
    @Override
    public final boolean isActive() {
        return request != null;
    }

    /** The form the secret key jobs call, with a Kotlin task (app.auth.TaskRunnable) as the callback. */
    public final void setCertificate(Certificate2 certificate, kotlin.jvm.functions.Function0 callback) {
        // A null function stays null, so the Action overload receives null; otherwise the Action
        // delegates to the function's invoke.
        setCertificate(certificate, callback == null ? null : (Action) callback::invoke);
    }

    /**
     * The certificate must be non-null, but the callback may be null. Both replace what was stored
     * before without touching a request already in flight.
     */
    public final void setCertificate(Certificate2 certificate, Action callback) {
        Intrinsics.checkNotNullParameter("certificate", certificate);
        CertificateRegistrationGateway manager = certificateManager;
        // The current registration is read and its value discarded before being overwritten.
        manager.getCertificateRegistration();
        manager.setCertificateRegistration(certificate);
        this.callback = callback;
        awaiting = false;

        // When started is false no request is made here, so requestCertificate has to be called
        // separately.
        if (!started) return;

        requestCertificate();
    }

    /**
     * Returns while a request handle is held, so calling it again after setCertificate does not
     * start a second registration. Otherwise it closes pendingRequest and asks the gateway to
     * register with a resumable callback. It then stores the returned handle in request, which
     * turns isActive true.
     */
    public final void requestCertificate() {
        try {
            CertificateRegistrationGateway manager = certificateManager;
            // The registration is read on every call, including when the check below returns early.
            manager.getCertificateRegistration();

            if (request != null) return;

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
                                if (executor.awaitTermination(1L, TimeUnit.DAYS)) {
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

            // The holder reaches the callback before the handle exists; it is filled right after
            // registerCertificate returns.
            ResultHolder resultRef = new ResultHolder();
            AutoCloseable handle = manager.registerCertificate(new ResumableCallback(this, 1, resultRef));
            resultRef.value = handle;

            // A null handle raises the uninitialized-property error for request. request stays
            // null, so isActive remains false and the next call tries again.
            AutoCloseable result = (AutoCloseable) resultRef.value;
            if (result == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            request = result;
        } catch (Throwable thrown) {
            // Checked exceptions from closing pendingRequest propagate unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original Throwable is rethrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
