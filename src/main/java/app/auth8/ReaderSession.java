/*
 * Runs a reader session that holds a ProviderRegistry, a subscription taken from the process
 * gateway's io executor at construction, and two request resources. startRequest keeps at most one
 * account request running at a time. It releases any auxiliary resource, asks the registry's
 * request controller for an account, and keeps the returned handle as ioResource. cancel clears
 * the registry value, which turns isActive false, resets pending and started, and releases both
 * request resources. close calls cancel and then releases the registry and then the subscription.
 */
package app.auth8;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import app.dispatch.CallbackDispatcher;
import app.registration.callback.RegistrationCallback;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import util.ProviderRegistry;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import session.Cancellable;

public final class ReaderSession implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final ProcessingGateway runManager;
    /**
     * Taken from SessionResources.getResult(); its value decides isActive, cancel sets that value
     * to null, and only close releases the registry itself.
     */
    public final ProviderRegistry provider;
    /**
     * cancel resets this to null and started to false before it touches any resource, so both are
     * cleared even when a later release fails.
     */
    public CallbackDispatcher pending;
    public boolean closed;
    public boolean started;
    /**
     * Obtained once in the constructor; cancel does not release it, so it stays held until close
     * releases it last.
     */
    public final AutoCloseable subscription;
    /**
     * Handle of the current account request; while it is non-null, startRequest returns without
     * starting another. cancel releases and clears it.
     */
    public AutoCloseable ioResource;
    /**
     * Released and set to null both before each new request and by cancel.
     */
    public AutoCloseable auxResource;

    public ReaderSession(AuthFlowPresenter errorManager,
                         CheckoutSession persistenceManager,
                         ProcessingGateway processManager,
                         SessionResources providerManager,
                         ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager,            "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager,      "persistenceManager");
        Intrinsics.checkNotNullParameter(processManager,          "processManager");
        Intrinsics.checkNotNullParameter(providerManager,         "providerManager");
        Intrinsics.checkNotNullParameter(runManager,              "runManager");
        this.errorManager   = errorManager;
        this.persistenceManager = persistenceManager;
        this.runManager     = runManager;

        // The registry is kept as returned, with no initial value set, unlike SimpleSession, so
        // isActive follows whatever value the registry already holds.
        ProviderRegistry result = providerManager.getResult();
        this.provider = result;

        // This is the fully qualified app.velrilor type, not the imported
        // app.dispatch.CallbackDispatcher; it receives the code 13 and this session.
        app.velrilor.CallbackDispatcher callbackDispatcher =
                new app.velrilor.CallbackDispatcher(13, (Object) this);

        // Only processManager's io executor is used, for the subscription; processManager itself
        // is not stored, while runManager is kept in a field.
        this.subscription = processManager.ioExecutor.acquire(callbackDispatcher);
    }

    @Override
    public void close() throws Exception {
        // cancel runs first, so the request resources are released while the registry and
        // subscription are still held.
        cancel();

        // Same kind-based release as in cancel; a null registry matches no branch and reaches
        // IllegalArgumentException.
        AutoCloseable autoClassifier = this.provider;
        if (autoClassifier instanceof AutoCloseable) {
            autoClassifier.close();
        } else if (autoClassifier instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoClassifier;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean shutdown = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException ie) {
                            if (!shutdown) {
                                executorService.shutdownNow();
                                shutdown = true;
                            }
                        }
                    }
                    if (shutdown) {
                        Thread thread = Thread.currentThread();
                        thread.interrupt();
                    }
                }
            }
        } else if (autoClassifier instanceof TypedArray) {
            ((TypedArray) autoClassifier).recycle();
        } else if (autoClassifier instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoClassifier).release();
        } else {
            if (!(autoClassifier instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) autoClassifier).release();
        }

        // The subscription is released only after the registry release succeeds; an exception from
        // the registry leaves the subscription held.
        AutoCloseable autoCloseable = this.subscription;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean shutdown = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException ie) {
                            if (!shutdown) {
                                executorService.shutdownNow();
                                shutdown = true;
                            }
                        }
                    }
                    if (shutdown) {
                        Thread thread = Thread.currentThread();
                        thread.interrupt();
                    }
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else {
            if (!(autoCloseable instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) autoCloseable).release();
        }
    }

    @Override
    public void cancel() {
        try {
            // Clearing the registry value first makes isActive false even if a later release
            // throws.
            this.provider.setValue(null);
            this.pending = null;
            this.started = false;

            // The running request is released first; a null handle skips the release but the field
            // is still set to null below.
            AutoCloseable autoClassifier = this.ioResource;
            if (autoClassifier != null) {
                if (autoClassifier instanceof AutoCloseable) {
                    autoClassifier.close();

                } else if (autoClassifier instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoClassifier;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean shutdown = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException ie) {
                                    if (!shutdown) {
                                        executorService.shutdownNow();
                                        shutdown = true;
                                    }
                                }
                            }
                            if (shutdown) {
                                Thread thread = Thread.currentThread();
                                thread.interrupt();
                            }
                        }
                    }
                } else if (autoClassifier instanceof TypedArray) {
                    ((TypedArray) autoClassifier).recycle();
                } else if (autoClassifier instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoClassifier).release();
                } else {
                    if (!(autoClassifier instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoClassifier).release();
                }
            }
            // Cleared only after its release succeeds; a failing release rethrows before this
            // line, and auxResource is then not touched at all.
            this.ioResource = null;

            // The auxiliary resource is released after the request, with the same null check and
            // the same kinds.
            autoClassifier = this.auxResource;
            if (autoClassifier != null) {
                if (autoClassifier instanceof AutoCloseable) {
                    autoClassifier.close();

                } else if (autoClassifier instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoClassifier;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean shutdown = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException ie) {
                                    if (!shutdown) {
                                        executorService.shutdownNow();
                                        shutdown = true;
                                    }
                                }
                            }
                            if (shutdown) {
                                Thread thread = Thread.currentThread();
                                thread.interrupt();
                            }
                        }
                    }
                } else if (autoClassifier instanceof TypedArray) {
                    ((TypedArray) autoClassifier).recycle();
                } else if (autoClassifier instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoClassifier).release();
                } else {
                    if (!(autoClassifier instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoClassifier).release();
                }
            }
            this.auxResource = null;
        } catch (Throwable throwable) {
            // Failures propagate unwrapped, and every step after the failing one is skipped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isActive() {
        // Activity follows the registry value rather than a held resource, so a session counts as
        // active whenever the registry holds a value, even with no request running.
        return this.provider.getValue() != null;
    }

    public final void startRequest() {
        try {
            ProviderRegistry registry = this.provider;
            registry.getValue();
            // A request already running makes this call a no-op; cancel must clear ioResource
            // before a new request can start.
            if (this.ioResource != null) {
                return;
            }
            // Any auxiliary resource is released and cleared before the new request is made; if
            // that release throws, no request is started.
            AutoCloseable autoClassifier = this.auxResource;
            if (autoClassifier != null) {
                if (autoClassifier instanceof AutoCloseable) {
                    autoClassifier.close();

                } else if (autoClassifier instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoClassifier;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean shutdown = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException ie) {
                                    if (!shutdown) {
                                        executorService.shutdownNow();
                                        shutdown = true;
                                    }
                                }
                            }
                            if (shutdown) {
                                Thread thread = Thread.currentThread();
                                thread.interrupt();
                            }
                        }
                    }
                } else if (autoClassifier instanceof TypedArray) {
                    ((TypedArray) autoClassifier).recycle();
                } else if (autoClassifier instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoClassifier).release();
                } else {
                    if (!(autoClassifier instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoClassifier).release();
                }
            }

            this.auxResource = null;
            t_2 item = new t_2();

            // The callback receives this session, the code 27 and item, so it holds both the
            // session and the object that will carry the handle.
            RegistrationCallback registrationCallback =
                    new RegistrationCallback(this, 27, item);

            // The request loads the account with the requisites just set, which checks that the
            // account is reachable. The handle is stored in item.j, the same object handed to
            // registrationCallback, and then read back from it.
            autoClassifier              = registry.getRequestController().requestAccount(registrationCallback);

            item.j = autoClassifier;
            autoClassifier = (AutoCloseable) item.j;
            // A null handle throws UninitializedPropertyAccessException naming request; ioResource
            // then stays null, so a later startRequest tries again.
            if (autoClassifier == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            // Only a non-null handle reaches this field, and from then on further startRequest
            // calls do nothing until cancel runs.
            this.ioResource = autoClassifier;
        } catch (Throwable throwable) {
            // Failures from the release, the request or the null check propagate unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
