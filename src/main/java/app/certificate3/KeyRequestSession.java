/*
 * Fetches the non-active keys with one GET through the account-certificate request dispatcher
 * obtained from a provider, and holds the returned handle in request so that requestKeys sends
 * nothing while a call is in flight. The constructor resolves the provider once and subscribes to
 * authorization changes and to process-manager events, with each watcher holding this session.
 * cancel drops the callback and closes the in-flight and pending handles. close runs cancel and
 * then releases the provider, the authorization subscription and the process subscription, in that
 * order. The request, pendingRequest, callback and active fields are the state these methods share
 * and reset.
 */
package app.certificate3;

import app.data.Subscription;
import app.data.SubscriptionManager;

import app.velrilor.CallbackDispatcher;
import app.velrilor.TaskRunner;

import app.auth.flow.AuthFlowPresenter;
import app.preview2.PreviewSource;
import request.Callback;

import app.request2.RequestControllerImpl;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import util.ProviderRegistry;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.crypto4.ResponseHandler;

import app.callbacks3.AccountCertificateRequests;

import app.request2.ServiceRequest;

/**
 * Requests the non-active keys from the service.
 */
public final class KeyRequestSession implements Cancellable {

    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;

    public final ProcessingGateway runManager;

    /**
     * Resolved once in the constructor from providerManager; requestKeys asks it for the API on
     * each call, and close releases it.
     */
    public final ProviderRegistry provider;

    /**
     * Authorization-state subscription made in the constructor; close releases it after the
     * provider.
     */
    public final Subscription authorization;
    /**
     * Process-manager subscription, the last resource that close releases.
     */
    public final AutoCloseable processSubscription;

    /**
     * Handle of the in-flight key request; a non-null value makes requestKeys return at once.
     */
    public AutoCloseable request;
    /**
     * Closed and cleared before every new key request and on cancel.
     */
    public AutoCloseable pendingRequest;
    /**
     * Gets the key ids once the request succeeds (DispatchTask 2); the background refresh sets it
     * (SyncCallback 21).
     */
    public Callback callback;

    /**
     * cancel acts only while this is true and clears it first, so repeated cancels are no-ops.
     */
    public boolean active;
    public boolean started;

    /**
     * All five arguments are null-checked first; processManager and providerManager are used only
     * during construction and are not stored.
     */
    public KeyRequestSession(
            PreviewSource authorizationManager,
            AuthFlowPresenter errorManager,
            ProcessingGateway processManager,
            SessionResources providerManager,
            ProcessingGateway runManager
    ) {
        Intrinsics.checkNotNullParameter("authorizationManager", authorizationManager);
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("processManager", processManager);
        Intrinsics.checkNotNullParameter("providerManager", providerManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;

        // getResult is called once, so every later request and close use this same registry.
        provider = providerManager.getResult();

        // Observe authorization state changes
        TaskRunner authWatcher = new TaskRunner(11, this);
        // The source is cast to SubscriptionManager, so a source of another type fails
        // construction with ClassCastException before the process subscription is acquired.
        authorization = ((SubscriptionManager) authorizationManager.source).subscribe(authWatcher);

        // Observe process manager events
        CallbackDispatcher processWatcher = new CallbackDispatcher(17, this);
        // Acquired last; if an earlier step throws, this subscription is never made.
        processSubscription = processManager.ioExecutor.acquire(processWatcher);
    }

    @Override
    public final void cancel() {
        // Closing a handle can throw a checked exception, which the catch passes on unchanged
        // because cancel declares none.
        try {
            if (!active) return;
            active = false;
            // The callback is cleared before either handle is closed, unlike the issuer's cancel,
            // which drops its listener last.
            callback = null;

            AutoCloseable pending = request;
            if (pending != null) {
                if (pending instanceof AutoCloseable) {
                    pending.close();
                } else if (pending instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) pending;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        executor.shutdown();
                        boolean interrupted = false;
                        // Loops until termination, one day per wait; on the first interrupt
                        // shutdownNow is called once, and the interrupt flag is set again after
                        // the loop ends.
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
            // Cleared after release so the old handle no longer blocks a later requestKeys.
            request = null;

            AutoCloseable pending2 = pendingRequest;
            if (pending2 != null) {
                if (pending2 instanceof AutoCloseable) {
                    pending2.close();
                } else if (pending2 instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) pending2;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        executor.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executor.awaitTermination(1, TimeUnit.DAYS)) {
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
            // From here request, pendingRequest and callback are all null, and active is false.
            pendingRequest = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() throws Exception {
        // cancel runs first, so in-flight calls close before the provider whose API they were sent
        // through is released.
        cancel();

        AutoCloseable prov = provider;
        // A null provider matches none of the type checks and ends in IllegalArgumentException,
        // and the two subscriptions below then stay open.
        if (prov instanceof AutoCloseable) {
            prov.close();
        } else if (prov instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) prov;
            if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                executor.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        if (executor.awaitTermination(1, TimeUnit.DAYS)) {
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
        } else if (prov instanceof TypedArray) {
            ((TypedArray) prov).recycle();
        } else if (prov instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) prov).release();
        } else if (prov instanceof MediaDrm) {
            ((MediaDrm) prov).release();
        } else {
            throw new IllegalArgumentException();
        }

        Subscription authSub = authorization;
        // Only the AutoCloseable and ExecutorService checks apply to this subscription; any other
        // kind, or null, throws IllegalArgumentException.
        if (authSub instanceof AutoCloseable) {
            ((AutoCloseable) authSub).close();
        } else if ((Object) authSub instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) (Object) authSub;
            if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                executor.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        if (executor.awaitTermination(1, TimeUnit.DAYS)) {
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
        } else {
            throw new IllegalArgumentException();
        }

        AutoCloseable procSub = processSubscription;
        // The process subscription is released last, so an exception from either earlier release
        // leaves it open.
        if (procSub instanceof AutoCloseable) {
            procSub.close();
        } else if (procSub instanceof ExecutorService) {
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
        throw new NullPointerException();
    }

    /**
     * Starts the GET unless a request is in flight; it looks at neither active nor started, so it
     * can run before or after cancel.
     */
    public final void requestKeys() {
        try {
            if (request != null) return;

            // The pending handle is released before the new call is built, so the new request is
            // never sent while the old pending handle is still open.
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

            ProviderRegistry prov = provider;
            // The API comes from the registry fixed at construction, not from a fresh lookup.
            RequestControllerImpl api = prov.getApi();
            // The callback shares the result holder that is filled with the dispatcher's handle
            // once execute returns.
            ResumableCallback abortCallback = new ResumableCallback(this, 0, resultRef);
            AccountCertificateRequests certRequests = api.accountCertificateRequests;

            // GET for the keys-non-active resource, with the third argument passed as null.
            ServiceRequest requestBuilder = new ServiceRequest("GET", "keys-non-active", null);
            // The response handler wraps the resumable callback, and it is this handler that the
            // dispatcher receives with the request.
            ResponseHandler callback = new ResponseHandler(2, abortCallback);
            AutoCloseable handle = certRequests.dispatcher.execute(requestBuilder, callback);
            resultRef.value = handle;

            AutoCloseable result = (AutoCloseable) resultRef.value;
            // A null handle throws here before request is assigned, so request stays null and a
            // later requestKeys may try again.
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
        // Because T is erased, this cast never fails, and the throwable leaves exactly as it was
        // thrown, checked or not.
        throw (T) thrown;
    }
}
