/*
 * Holds a token in a SettingsEditor taken from the provider and, while a token is set, keeps one
 * open request sent through that editor's request controller, with its handle in firstResource.
 * The constructor registers updateProcessActivity with the process manager's io executor; when it
 * reports true and a callback is attached, start() runs. attach() stores the token and callback,
 * cancels first if a different token was set, and starts at once if a start was already requested.
 * cancel() clears the token, callback and running flag and releases both resource handles. close()
 * cancels and then releases the token store and the activity registration. Failures while
 * releasing are rethrown unchecked.
 */
package app.guide.task;

import util.SettingsEditor;

import request.Callback;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import kotlin.jvm.internal.Intrinsics;

import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.DispatchingLambda;

import app.request2.RequestControllerImpl;

import app.auth.flow.AuthFlowPresenter;

import app.callbacks3.RequestCallback;

import session.Cancellable;

public final class ResourceSession implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final SettingsEditor tokenStore;
    /**
     * Handle returned when updateProcessActivity was registered; it is closed in close().
     */
    public final AutoCloseable activityWatcher;
    /**
     * Handle of the open request. While it is non-null, start() does nothing.
     */
    public AutoCloseable firstResource;
    /**
     * Released in cancel() and again before each new request in start().
     */
    public AutoCloseable secondResource;
    /**
     * Set by attach() and cleared by cancel(). updateProcessActivity only starts a request while
     * it is non-null.
     */
    public Callback callback;
    /**
     * Cleared by cancel().
     */
    public boolean running;
    /**
     * Last value passed to updateProcessActivity; attach() starts at once only when it is true.
     */
    public boolean startRequested;

    public ResourceSession(
            final AuthFlowPresenter errorManager,
            final ProcessingGateway processManager,
            final ProcessingGateway runManager,
            final SessionResources providerManager
    ) {
        // Every argument must be non-null.
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.errorManager = errorManager;
        this.runManager = runManager;

        // The provider is invoked with the context executor and its result is cast to
        // SettingsEditor, so a result of another type fails here. The editor is enabled straight
        // away.
        final SettingsEditor provided = (SettingsEditor) providerManager
                .sourceProvider
                .invoke(providerManager.contextExecutor);
        provided.setEnabled(true);
        this.tokenStore = provided;

        // The lambda names updateProcessActivity(Z)V on this instance. The returned closeable
        // holds that registration until close().
        this.activityWatcher =
                processManager.ioExecutor.acquire(
                        new DispatchingLambda(1, this, ResourceSession.class,
                                "updateProcessActivity", "updateProcessActivity(Z)V", 0,
                                6)
                );
    }

    /**
     * Stops the current request and resets the state.
     */
    @Override
    public final void cancel() {
        try {
            SettingsEditor tokens = tokenStore;

            // With no token set there is nothing to cancel. Repeated calls return here and leave
            // both resource fields untouched.
            if (tokens.getToken() == null) {
                return;
            }
            // The token is cleared first, so isActive() reports false from here on.
            tokens.setToken(null);

            this.callback = null;
            this.running = false;

            final AutoCloseable first = this.firstResource;
            if (first != null) {
                // The field is typed AutoCloseable, so any non-null value takes the close()
                // branch.
                if (first instanceof AutoCloseable) {
                    first.close();
                } else if (first instanceof ExecutorService) {
                    final ExecutorService service = (ExecutorService) first;
                    // The common pool is never shut down. Any other executor is shut down and
                    // awaited in one-day waits until it terminates; the first interrupt triggers
                    // shutdownNow, and the interrupt flag is restored afterwards.
                    if (!(service == ForkJoinPool.commonPool())) {
                        boolean z = service.isTerminated();
                        if (!z) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!z) {
                                try {
                                    z = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (final InterruptedException e) {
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
                } else if (first instanceof TypedArray) {
                    ((TypedArray) first).recycle();
                } else if (first instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) first).release();
                } else if (first instanceof MediaDrm) {
                    ((MediaDrm) first).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // The field is cleared so the next start() sends a new request instead of returning
            // early.
            this.firstResource = null;

            // The second handle goes through the same type-based release as the first.
            final AutoCloseable second = this.secondResource;
            if (second != null) {
                if (second instanceof AutoCloseable) {
                    second.close();
                } else if (second instanceof ExecutorService) {
                    final ExecutorService service = (ExecutorService) second;
                    if (!(service == ForkJoinPool.commonPool())) {
                        boolean z = service.isTerminated();
                        if (!z) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!z) {
                                try {
                                    z = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (final InterruptedException e) {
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
                } else if (second instanceof TypedArray) {
                    ((TypedArray) second).recycle();
                } else if (second instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) second).release();
                } else if (second instanceof MediaDrm) {
                    ((MediaDrm) second).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.secondResource = null;
        } catch (Throwable thrown) {
            // Checked exceptions from close() leave this method as they are, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Closes the manager and cancels any active work.
     */
    @Override
    public final void close() {
        try {
            // cancel() releases the request handles only while a token is set. After that, the
            // token store and the activity registration are closed in either case.
            cancel();
            final AutoCloseable tokens = this.tokenStore;

            {
                // tokenStore is set in the constructor and typed as AutoCloseable, so it takes the
                // close() branch.
                if (tokens instanceof AutoCloseable) {
                    tokens.close();
                } else if (tokens instanceof ExecutorService) {
                    final ExecutorService service = (ExecutorService) tokens;
                    if (!(service == ForkJoinPool.commonPool())) {
                        boolean z = service.isTerminated();
                        if (!z) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!z) {
                                try {
                                    z = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (final InterruptedException e) {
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
                } else if (tokens instanceof TypedArray) {
                    ((TypedArray) tokens).recycle();
                } else if (tokens instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) tokens).release();
                } else if (tokens instanceof MediaDrm) {
                    ((MediaDrm) tokens).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }

            // Closing this handle ends the registration made in the constructor. After this,
            // updateProcessActivity is no longer reached through that handle.
            final AutoCloseable watcher = this.activityWatcher;

            if (watcher instanceof AutoCloseable) {
                watcher.close();
            } else if (watcher instanceof ExecutorService) {
                final ExecutorService service = (ExecutorService) watcher;
                if (!(service == ForkJoinPool.commonPool())) {
                    boolean z = service.isTerminated();
                    if (!z) {
                        service.shutdown();
                        boolean interrupted = false;
                        while (!z) {
                            try {
                                z = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (final InterruptedException e) {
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
            } else if (watcher instanceof TypedArray) {
                ((TypedArray) watcher).recycle();
            } else if (watcher instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) watcher).release();
            } else if (watcher instanceof MediaDrm) {
                ((MediaDrm) watcher).release();
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * @return true while a token is set
     */
    @Override
    public final boolean isActive() {
        // cancel() sets the token to null, so this returns false after any cancel.
        return tokenStore.getToken() != null;
    }

    /**
     * Stores the token and callback, and starts right away if a start was requested.
     */
    public final void attach(String token, final Callback callback) {
        // The token must be non-null; the callback is not checked and may be null.
        Intrinsics.checkNotNullParameter(token, "token");

        // A different token cancels the old request, while the same token keeps it. For example,
        // "a" then "a" keeps the open request, and "a" then "b" cancels before storing "b".
        final Object previous = tokenStore.getToken();
        if (previous != null && !previous.equals(token)) {
            cancel();
        }
        tokenStore.setToken(token);
        this.callback = callback;
        // Without an earlier updateProcessActivity(true), the start waits until that call arrives.
        if (!startRequested) {
            return;
        }
        start();
    }

    /**
     * Sends the request unless one is already open, releasing the second resource first.
     */
    public final void start() {
        try {
            final SettingsEditor tokens = this.tokenStore;
            tokens.getToken();

            // Only one request is open at a time: an open handle makes this a no-op until cancel()
            // clears it.
            if (this.firstResource != null) {
                return;
            }

            // Any leftover second handle is released before a new request goes out.
            final AutoCloseable second = this.secondResource;
            if (second != null) {
                if (second instanceof AutoCloseable) {
                    second.close();
                } else if (second instanceof ExecutorService) {
                    final ExecutorService service = (ExecutorService) second;
                    if (!(service == ForkJoinPool.commonPool())) {

                        boolean z = service.isTerminated();

                        if (!z) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!z) {
                                try {
                                    z = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (final InterruptedException e) {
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
                } else if (second instanceof TypedArray) {
                    ((TypedArray) second).recycle();
                } else if (second instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) second).release();
                } else if (second instanceof MediaDrm) {
                    ((MediaDrm) second).release();
                } else {
                    throw new IllegalArgumentException();
                }

            }
            this.secondResource = null;


            // The holder is given to the RequestCallback before execute runs and is filled with
            // the returned handle afterwards.
            final ResultHolder resultHolder = new ResultHolder();
            RequestControllerImpl requests = tokens.getRequestController();
            RequestCallback requestCallback = new RequestCallback(this, 24, resultHolder);
            AutoCloseable closeable = requests.edoAccountRequests
                    .execute(requestCallback);
            resultHolder.value = closeable;

            // A null handle throws, reported as an uninitialised "request", and firstResource
            // stays null, so a later start() tries again.
            if (closeable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            this.firstResource = closeable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable leave unchanged; the declared return type only
        // lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The latest state is kept so a later attach() can start. Only true with a callback
        // present starts a request now; false stops nothing that is already open.
        this.startRequested = active;
        if (active && callback != null) {
            start();
        }
    }
}
