package auth.recovery;

import kotlin.jvm.internal.Intrinsics;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import app.tasks.DispatchTask;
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
 * Owns an optional resource plus one listener subscription. cancel() releases only the resource,
 * while close() also releases the subscription and the provider registry.
 */
public final class SessionResources implements Cancellable {
    public final ProcessingGateway runManager;
    public final PreviewSource authManager;
    public final AuthFlowPresenter errorManager;
    public final ProviderRegistry provider;
    public AutoCloseable resource;
    public final Subscription subscription;

    public SessionResources(PreviewSource authorizationManager, AuthFlowPresenter errorManager, app.session5.SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.authManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // Taken once here and released in close(), after the subscription.
        this.provider = providerManager.getResult();
        DispatchTask dispatchTask = new DispatchTask(29, this);
        // Held until close(). Dropping close() leaves this listener registered.
        this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(dispatchTask);
    }

    @Override
    public final void cancel() {
        try {
            // Release is dispatched by runtime type. A null resource releases nothing and is still
            // cleared, so repeated cancels are harmless.
            AutoCloseable autoCloseable = this.resource;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    // The shared common pool is left running.
                    if (autoCloseable != ForkJoinPool.commonPool()) {
                        boolean terminated = ((ExecutorService) autoCloseable).isTerminated();
                        if (!terminated) {
                            ((ExecutorService) autoCloseable).shutdown();
                            int interrupted = 0;
                            while (!terminated) {
                                try {
                                    // Waits in one-day slices with no overall limit.
                                    terminated = ((ExecutorService) autoCloseable).awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException interruptedException) {
                                    // Only the first interrupt triggers shutdownNow. Later ones
                                    // are swallowed until termination.
                                    if (interrupted != 0) continue;
                                    ((ExecutorService) autoCloseable).shutdownNow();
                                    interrupted = 1;
                                }
                            }
                            if (interrupted != 0) {
                                // Re-asserts the interrupt status that the catch consumed.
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

            // Cleared only after release succeeds. If close throws, the resource stays set and
            // isActive() stays true.
            this.resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final boolean isActive() {
        // Active exactly while a resource is held.
        return this.resource != null;
    }

    @Override
    public final void close() throws Exception {
        // The resource goes first. If its release throws, the subscription and registry stay open.
        this.cancel();
        Subscription subscription = this.subscription;
        // A null subscription ends in IllegalArgumentException, leaving the registry unreleased.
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
        // A null registry matches no branch and throws after the subscription is already closed.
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
                            // Re-tests the loop condition with the new termination result.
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
