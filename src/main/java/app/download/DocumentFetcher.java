/*
 * Runs one GET request for "document" through the session's request controller, starting only once
 * a caller has asked for it and the app is in the foreground. begin() records the request and
 * onStateChanged() records the foreground state, and whichever of the two completes the pair calls
 * fetchDocument(). fetchDocument() does nothing while requestHandle is set, so repeated triggers
 * never start a second request. cancel() releases the request handle and the worker and clears the
 * callback. close() calls cancel() first and then releases the dispatcher handle taken in the
 * constructor and the provider registry.
 */
package app.download;

import app.auth.flow.AuthFlowPresenter;

import app.checkout.CheckoutSession;

import app.certificate3.ResumableCallback;

import app.velrilor.CallbackDispatcher;

import app.coroutine.ResultHolder;

import app.crypto4.ResponseHandler;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import android.app.TokenAndPhone;

import app.callbacks3.AccountServiceRequestsImpl;

import request.Callback;

import session.Cancellable;
import session.SessionListener;

import util.ProviderRegistry;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * The fields active and resumed together decide when a fetch starts, and requestHandle holds the
 * request in flight; cancel() and close() release the AutoCloseable fields.
 */
public final class DocumentFetcher implements Cancellable, SessionListener, app.refresh.RefreshModel {
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final ProviderRegistry session;
    public final ProcessingGateway runManager;
    public final AutoCloseable processHandle;
    public boolean resumed;
    public Callback callback;
    public boolean loaded;
    public boolean active;
    public AutoCloseable requestHandle;
    public AutoCloseable worker;
    public boolean complete;

    /**
     * Takes the ProviderRegistry from providerManager and registers a dispatcher with
     * processManager's I/O executor; the handle returned by that registration is released in
     * close().
     */
    public DocumentFetcher(AuthFlowPresenter errorManager, CheckoutSession persistenceManager, ProcessingGateway processManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.runManager = runManager;
        ProviderRegistry result = providerManager.getResult();
        // Replaces the registry's token and phone with a TokenAndPhone built from two empty
        // strings before the registry is kept as session.
        result.setTokenAndPhone(new TokenAndPhone("", ""));
        this.session = result;
        // The dispatcher holds a reference back to this fetcher, so the fetcher stays reachable
        // from the executor until processHandle is closed.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(27, this);
        this.processHandle = processManager.ioExecutor.acquire(callbackDispatcher);
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    /** The request in flight, as the refresh completion (ResultDispatcher tag 5) names it. */
    @Override
    public final AutoCloseable getActiveRequest() {
        return this.requestHandle;
    }

    @Override
    public final void setActiveRequest(AutoCloseable request) {
        this.requestHandle = request;
    }

    @Override
    public final AuthFlowPresenter getErrorReporter() {
        return this.errorManager;
    }

    @Override
    public final boolean isSilent() {
        return this.complete;
    }

    /**
     * Marks a fetch as wanted, stores the callback and resets loaded; if begin() is called again
     * while a request is in flight, only the callback is replaced, because fetchDocument() then
     * returns early.
     */
    public final void begin(Callback callback) {
        this.active = true;
        this.callback = callback;
        this.loaded = false;
        // Before the first onStateChanged(true), resumed is false, so the fetch waits for that
        // call.
        if (this.resumed) {
            fetchDocument();
        }
    }

    /**
     * enabled is true while the app is in the foreground. A fetch that begin() asked for starts
     * once it is.
     */
    public final void onStateChanged(boolean enabled) {
        this.resumed = enabled;
        // Both flags must be true, so a foreground change without an earlier begin(), or after
        // cancel(), starts nothing.
        if (enabled && this.active) {
            fetchDocument();
        }
    }

    public final void fetchDocument() {
        try {
            // A request already in flight makes this call a no-op, which keeps begin() and
            // onStateChanged() from issuing duplicate requests.
            if (this.requestHandle != null) {
                return;
            }
            // Releases any worker left from earlier work before the new request is built, then
            // clears the field.
            AutoCloseable worker = this.worker;
            if (worker != null) {
                if (worker instanceof AutoCloseable) {
                    worker.close();
                } else if (worker instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) worker;
                    // The common ForkJoinPool is shared across the process, so it is never shut
                    // down here.
                    if (executorService != ForkJoinPool.commonPool()) {
                        if (!executorService.isTerminated()) {
                            executorService.shutdown();
                            boolean terminated = false;
                            boolean interrupted = false;
                            // Waits in one-day steps until the executor stops; the first interrupt
                            // escalates to shutdownNow(), and the loop keeps waiting.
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
                            // Restores the interrupt flag that the waiting loop swallowed, so
                            // callers higher up still see it.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (worker instanceof TypedArray) {
                    ((TypedArray) worker).recycle();
                } else if (worker instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) worker).release();
                } else {
                    if (!(worker instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) worker).release();
                }
            }
            this.worker = null;
            // The holder is handed to the completion callback before the request exists and is
            // filled with the request handle as soon as execute() returns.
            ResultHolder resultHolder = new ResultHolder();
            RequestControllerImpl controller = this.session.getRequestController();
            ResumableCallback onComplete = new ResumableCallback(this, 8, resultHolder);
            AccountServiceRequestsImpl accountServiceRequestsImpl = controller.accountServiceRequests;
            // The request is a GET for "document" with a null third argument, and its response is
            // passed through a ResponseHandler to the ResumableCallback.
            ServiceRequest serviceRequest = new ServiceRequest("GET", "document", null);
            ResponseHandler responseHandler = new ResponseHandler(10, onComplete);
            AutoCloseable autoCloseable = accountServiceRequestsImpl.dispatcher.execute(serviceRequest, responseHandler);
            resultHolder.value = autoCloseable;
            // If execute() returns null, the method throws for the property "request" and
            // requestHandle stays null, so a later trigger tries again.
            if (autoCloseable != null) {
                this.requestHandle = autoCloseable;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
        } catch (Throwable th) {
            // Rethrows whatever was thrown, including checked exceptions from close(), without
            // wrapping it.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void close() throws Exception {
        // Cancelling first releases the request and the worker before the dispatcher handle and
        // the registry they depend on.
        cancel();
        AutoCloseable autoCloseable = this.processHandle;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService != ForkJoinPool.commonPool()) {
                if (!executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean terminated = false;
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
        // The provider registry taken in the constructor is released last; each branch below ends
        // the method.
        AutoCloseable sessionCloseable = this.session;
        if (sessionCloseable instanceof AutoCloseable) {
            sessionCloseable.close();
            return;
        }
        if (!(sessionCloseable instanceof ExecutorService)) {
            if (sessionCloseable instanceof TypedArray) {
                ((TypedArray) sessionCloseable).recycle();
                return;
            }
            if (sessionCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) sessionCloseable).release();
                return;
            } else {
                if (!(sessionCloseable instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) sessionCloseable).release();
                return;
            }
        }
        ExecutorService executorService2 = (ExecutorService) sessionCloseable;
        // As above, the common pool is left running; an executor that has already terminated needs
        // no further work.
        if (executorService2 == ForkJoinPool.commonPool()) {
            return;
        }
        if (executorService2.isTerminated()) {
            return;
        }
        executorService2.shutdown();
        boolean terminated = false;
        boolean interrupted = false;
        // Same wait loop as in fetchDocument(): it waits in one-day steps, calls shutdownNow() on
        // the first interrupt and sets the interrupt flag again afterwards.
        while (!terminated) {
            try {
                terminated = executorService2.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executorService2.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void cancel() {
        try {
            // Returns early when no fetch is active, so a second cancel(), or close() without an
            // earlier begin(), releases nothing here.
            if (!this.active) {
                return;
            }
            this.active = false;
            // The in-flight request is closed before the worker, and requestHandle is cleared
            // afterwards so a later fetchDocument() can start a new request.
            AutoCloseable handle = this.requestHandle;
            if (handle != null) {
                if (handle instanceof AutoCloseable) {
                    handle.close();
                } else if (handle instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) handle;
                    if (executorService != ForkJoinPool.commonPool()) {
                        if (!executorService.isTerminated()) {
                            executorService.shutdown();
                            boolean terminated = false;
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
                } else if (handle instanceof TypedArray) {
                    ((TypedArray) handle).recycle();
                } else if (handle instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) handle).release();
                } else {
                    if (!(handle instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) handle).release();
                }
            }
            this.requestHandle = null;
            AutoCloseable worker = this.worker;
            if (worker != null) {
                if (worker instanceof AutoCloseable) {
                    worker.close();
                } else if (worker instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) worker;
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        if (!executorService2.isTerminated()) {
                            executorService2.shutdown();
                            boolean terminated = false;
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService2.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (worker instanceof TypedArray) {
                    ((TypedArray) worker).recycle();
                } else if (worker instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) worker).release();
                } else {
                    if (!(worker instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) worker).release();
                }
            }
            this.worker = null;
            // Dropping the callback and resetting loaded means a later begin() starts from a clean
            // state.
            this.callback = null;
            this.loaded = false;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
