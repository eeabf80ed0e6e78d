/*
 * Owns one optional resource, plus a subscription and a provider taken from session resources, and
 * releases them in a fixed order. The constructor subscribes a BackgroundTask bound to this
 * session to the authorization source and keeps the returned subscription as worker. isActive
 * reports whether resource is set. cancel releases that resource and clears it, so a second cancel
 * does nothing. close calls cancel first, then releases worker and then provider, choosing each
 * release call from the object's runtime type and throwing IllegalArgumentException for a type it
 * does not handle.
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

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class AuthSession implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ProviderRegistry provider;
    /**
     * Null when nothing is held, and both isActive and cancel key off that null check. Whatever a
     * caller stores here is closed and cleared by cancel.
     */
    public AutoCloseable resource;
    public final Subscription worker;

    public AuthSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, SessionResources sessionResources, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(sessionResources, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // The provider is read once here, and close releases it, so this session ends the life of
        // the object getResult returns.
        this.provider = sessionResources.getResult();
        // Because the subscription is made last, authorizationManager, errorManager, runManager
        // and provider are already set when this is passed to the task; worker stays null until
        // subscribe returns. The cast throws ClassCastException if source is not a
        // SubscriptionManager.
        this.worker = ((SubscriptionManager) authorizationManager.source).subscribe(new BackgroundTask(4, this));
    }

    @Override
    public final boolean isActive() {
        // True from when a caller assigns resource until cancel clears it.
        return this.resource != null;
    }

    @Override
    public final void cancel() {
        try {
            Object res = this.resource;
            if (res != null) {
                if (res instanceof AutoCloseable) {
                    ((AutoCloseable) res).close();
                } else if (res instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) res;
                    // The shared common pool is left running, because shutdown has no effect on
                    // it.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            // Waits in one-day slices until the executor terminates, so an
                            // interrupt does not end the wait. The first interrupt escalates to
                            // shutdownNow, and later interrupts are ignored.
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
                            // Restores the interrupt status swallowed above so the caller still
                            // sees it.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (res instanceof TypedArray) {
                    ((TypedArray) res).recycle();
                } else if (res instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) res).release();
                } else if (res instanceof MediaDrm) {
                    ((MediaDrm) res).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }

            // The field is cleared only after the release succeeds; if close throws, resource
            // stays set and isActive keeps returning true.
            this.resource = null;
        } catch (Throwable e) {
            // Checked exceptions from the release leave cancel undeclared, because sneakyThrow's
            // type parameter is inferred as an unchecked type at this call.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() throws Exception {
        // 1. Cancel this object
        cancel();

        // 2. Clean up worker
        Object workerObj = worker;
        // Worker and provider go through the same type dispatch as cancel, but without a null
        // check or a try wrapper. A null value falls to the final else and throws
        // IllegalArgumentException, and any exception here skips the provider step.
        if (workerObj instanceof AutoCloseable) {
            ((AutoCloseable) workerObj).close();
        } else if (workerObj instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) workerObj;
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
        } else {
            throw new IllegalArgumentException();
        }

        // 3. Clean up provider
        Object providerObj = provider;
        if (providerObj instanceof AutoCloseable) {
            ((AutoCloseable) providerObj).close();
        } else if (providerObj instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) providerObj;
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
        } else if (providerObj instanceof TypedArray) {
            ((TypedArray) providerObj).recycle();
        } else if (providerObj instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) providerObj).release();
        } else if (providerObj instanceof MediaDrm) {
            ((MediaDrm) providerObj).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
