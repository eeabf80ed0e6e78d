/*
 * Holds one optional request handle in activeRequest, plus the handles it must release on
 * teardown: a provider session taken from the resources and a DispatchTask subscription on the
 * authorization source. cancel() closes and clears activeRequest, and isActive() reports whether a
 * handle is held. close() runs cancel() and then releases the subscription and the provider
 * session, in that order. It takes no process manager and registers nothing with an I/O executor.
 */
package app.identification4;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.coroutine.Intrinsics;

import app.preview2.PreviewSource;

import session.Cancellable;

import app.tasks.DispatchTask;

import app.auth.flow.AuthFlowPresenter;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class IdleIdentificationSession implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Taken once from the resources' getResult() and released as the last step of close().
     */
    public final ProviderRegistry providerSession;
    /**
     * Subscription of a DispatchTask on the authorization source; close() releases it right after
     * cancel().
     */
    public final Subscription authSubscription;
    /**
     * The only mutable state: isActive() is true exactly while it is non-null, and cancel()
     * returns it to null.
     */
    public AutoCloseable activeRequest;

    /**
     * providerManager is used only here. The SubscriptionManager cast on the source throws
     * ClassCastException for any other type, so no session is built.
     */
    public IdleIdentificationSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.e("authorizationManager", authorizationManager);
        Intrinsics.e("errorManager", errorManager);
        Intrinsics.e("providerManager", providerManager);
        Intrinsics.e("runManager", runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // Stored before the subscription below passes this object elsewhere, so it is set if that
        // subscription calls back at once.
        this.providerSession = providerManager.getResult();
        this.authSubscription = ((SubscriptionManager) this.authorizationManager.source).subscribe(new DispatchTask(16, this));
    }

    /**
     * With a null activeRequest, cancel() only stores null again. A failing close rethrows the
     * original Throwable unwrapped and leaves the field set, so isActive() stays true.
     */
    @Override // session.Cancellable
    public final void cancel() {
        try {
            AutoCloseable request = this.activeRequest;
            if (request != null) {
                if (request instanceof AutoCloseable) {
                    // activeRequest is declared AutoCloseable, so any non-null handle is closed
                    // here.
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) request;
                    // Executors other than the common pool are shut down and awaited in one-day
                    // slices. The first interrupt escalates to shutdownNow, and the interrupt flag
                    // is restored once waiting ends.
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
                    // Other resource kinds are rejected, and activeRequest stays set.
                    throw new IllegalArgumentException();
                }
            }
            // Reached only after a successful release.
            this.activeRequest = null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Order is cancel(), then the subscription, then the provider session; the returns in the
     * provider branches only end the method, because the provider is the last step.
     */
    @Override
    public final void close() throws Exception {
        cancel();
        Subscription subscription = this.authSubscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else {
            // A subscription that is neither AutoCloseable nor an ExecutorService, null included,
            // throws IllegalArgumentException, and the provider session is then not released.
            if (((Object) subscription) instanceof ExecutorService) {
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
        AutoCloseable provider = this.providerSession;
        // A null provider session falls past every check and ends in IllegalArgumentException.
        if (provider instanceof AutoCloseable) {
            provider.close();
            return;
        }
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
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (provider instanceof TypedArray) {
            ((TypedArray) provider).recycle();
        } else if (provider instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) provider).release();
        } else if (provider instanceof MediaDrm) {
            ((MediaDrm) provider).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override // session.Cancellable
    public final boolean isActive() {
        // Reports only whether a handle is stored; it does not ask the request whether it has
        // finished.
        return this.activeRequest != null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast leaves the object unchanged; callers write throw sneakyThrow(t) only to satisfy
        // the compiler.
        throw (T) thrown;
    }
}
