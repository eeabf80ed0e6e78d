/*
 * Owns one cancellable handle and two registrations: a Subscription made on the preview source
 * with BackgroundTask kind 3, and a ProviderRegistry obtained from the session resources. cancel
 * releases the handle and sets it to null, so isActive turns false. close runs cancel and then
 * releases the subscription and the registry in that order. A failure in one release skips the
 * ones after it.
 */
package auth.recovery;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import session.Cancellable;

public final class SecondaryResourceJob implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Non-null while work is pending. isActive reads it and cancel clears it.
     */
    public AutoCloseable handle;
    /**
     * ProviderRegistry taken from providerManager.getResult(). close treats it as an AutoCloseable
     * and releases it last.
     */
    public final ProviderRegistry dispatcher;
    public final Subscription executor;

    public SecondaryResourceJob(PreviewSource authorizationManager, AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.dispatcher = providerManager.getResult();
        // The cast requires the preview source to be a SubscriptionManager. BackgroundTask kind 3,
        // rather than ResourceJob's kind 2, ties this subscription to this job.
        this.executor = ((SubscriptionManager) authorizationManager.source).subscribe(new BackgroundTask(3, this));
    }

    @Override
    public void cancel() {
        try {
            AutoCloseable autoCloseable = this.handle;
            // A null handle skips the release, so repeated cancel calls do nothing more. The field
            // is set to null either way.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused) {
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
            this.handle = null;
        } catch (Throwable thrown) {
            // Checked exceptions from close leave unchanged through rethrow, and in that case the
            // handle keeps its old value.
            throw rethrow(thrown);
        }
    }

    @Override
    public void close() throws Exception {
        // close declares throws Exception, so unlike cancel it lets checked exceptions from the
        // releases propagate directly. The handle is cleared before the registrations are touched.
        cancel();
        Subscription subscription = this.executor;
        // A subscription of any other type ends in IllegalArgumentException before the registry is
        // released.
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else if ((Object) subscription instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) (Object) subscription;
            // The common pool is left running. Other executors are awaited in one-day slices, the
            // first interrupt triggers shutdownNow, and the interrupt flag is restored after
            // termination.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                            break;
                        }
                    } catch (InterruptedException unused) {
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
        } else {
            throw new IllegalArgumentException();
        }
        // A null registry fails every instanceof test and ends in IllegalArgumentException.
        AutoCloseable autoCloseable = this.dispatcher;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService2 = (ExecutorService) autoCloseable;
            if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                executorService2.shutdown();
                boolean interrupted2 = false;
                while (true) {
                    try {
                        if (executorService2.awaitTermination(1L, TimeUnit.DAYS)) {
                            break;
                        }
                    } catch (InterruptedException unused2) {
                        if (!interrupted2) {
                            executorService2.shutdownNow();
                            interrupted2 = true;
                        }
                    }
                }
                if (interrupted2) {
                    Thread.currentThread().interrupt();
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
    public boolean isActive() {
        // True from the time the handle is set until cancel clears it.
        return this.handle != null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(thrown) inside catch
        // blocks.
        throw (T) thrown;
    }
}
