package auth.recovery;

import kotlin.jvm.internal.Intrinsics;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import session.Cancellable;
import util.ProviderRegistry;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Holds an optional resource and a listener subscription. cancel() frees the resource, and close()
 * frees everything.
 */
public final class SessionHandle implements Cancellable {
    public final PreviewSource authManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ProviderRegistry provider;
    public AutoCloseable resource;
    public final Subscription subscription;

    public SessionHandle(PreviewSource authorizationManager, AuthFlowPresenter errorManager, app.session5.SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.authManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // Read once and released at the end of close().
        this.provider = providerManager.getResult();
        BackgroundTask backgroundTask = new BackgroundTask(0,this);
        // Kept only so close() can unsubscribe.
        this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(backgroundTask);
    }

    @Override
    public final boolean isActive() {
        // Active exactly while a resource is held.
        return this.resource != null;
    }

    @Override
    public final void cancel() {
        try {
            // Released according to its runtime type. Null is skipped but still cleared, so
            // cancel() can be repeated.
            AutoCloseable autoCloseable = this.resource;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    // The common pool is shared and never shut down.
                    if (autoCloseable != ForkJoinPool.commonPool()) {
                        boolean terminated = ((ExecutorService) autoCloseable).isTerminated();
                        if (!terminated) {
                            ((ExecutorService) autoCloseable).shutdown();
                            int interrupted = 0;
                            while (!terminated) {
                                try {
                                    // No overall timeout. Waits one day at a time until the
                                    // executor terminates.
                                    terminated = ((ExecutorService) autoCloseable).awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException interruptedException) {
                                    // Escalates to shutdownNow once, on the first interrupt only.
                                    if (interrupted != 0) continue;
                                    ((ExecutorService) autoCloseable).shutdownNow();
                                    interrupted = 1;
                                }
                            }
                            if (interrupted != 0) {
                                // Puts back the interrupt flag cleared by the catch.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }

            // Reached only after a successful release. A failed release leaves the resource set.
            this.resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    public final void close() throws Exception {
        // Frees the resource before the subscription. A throw here skips the rest.
        this.cancel();
        Subscription subscription = this.subscription;
        // A null subscription throws IllegalArgumentException and leaves the registry open.
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else if ((Object) subscription instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) subscription;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        }
                        catch (InterruptedException interruptedException) {
                            if (interrupted != 0) continue;
                            service.shutdownNow();
                            interrupted = 1;
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
        Object registry = this.provider;
        // A null registry matches no branch and ends in IllegalArgumentException.
        if (registry instanceof AutoCloseable) {
            ((AutoCloseable)registry).close();
        } else if (registry instanceof ExecutorService) {
            if (registry != ForkJoinPool.commonPool()) {
                boolean terminated = ((ExecutorService)registry).isTerminated();
                if (!terminated) {
                    ((ExecutorService)registry).shutdown();
                    int interrupted = 0;
                    while (!terminated) {
                        try {
                            terminated = ((ExecutorService)registry).awaitTermination(1L, TimeUnit.DAYS);
                            // Goes back to the loop check with the fresh result.
                            continue;
                        }
                        catch (InterruptedException interruptedException) {
                            if (interrupted != 0) continue;
                            ((ExecutorService)registry).shutdownNow();
                            interrupted = 1;
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (registry instanceof TypedArray) {
            ((TypedArray)registry).recycle();
        } else if (registry instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) registry).release();
        } else if (registry instanceof MediaDrm) {
            ((MediaDrm)registry).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
