/*
 * Ties a run gateway and an error presenter to a provider registry taken from SessionResources,
 * and owns an optional resource whose presence marks the handle active. cancel releases that
 * resource according to its kind and then clears it. close calls cancel and afterwards releases
 * the registry by the same rules. Executors other than the common pool are shut down and awaited,
 * with shutdownNow on interruption; typed arrays are recycled, media retrievers and MediaDrm are
 * released, and other kinds are rejected.
 */
package app.edo.flow;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import kotlin.jvm.internal.Intrinsics;

import session.Cancellable;

import app.auth.flow.AuthFlowPresenter;

import android.app.TokenAndPhone;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RunHandle implements Cancellable {
    /**
     * This field is public and set from outside, and while it is non-null isActive is true. cancel
     * releases and clears it, but only when the release does not throw.
     */
    public AutoCloseable resource;
    public final AuthFlowPresenter errorManager;
    /**
     * EdoStepFunction case 0 launches its ResultDispatcher on this gateway.
     */
    public final ProcessingGateway runManager;
    public final ProviderRegistry session;

    public RunHandle(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorManager = errorManager;
        this.runManager = runManager;
        ProviderRegistry result = providerManager.getResult();
        // The registry's token and phone are replaced by a TokenAndPhone built from two empty
        // strings before the registry is kept as session.
        result.setTokenAndPhone(new TokenAndPhone("", ""));
        this.session = result;
    }

    @Override
    public final void cancel() {
        try {
            // Release the current resource according to its kind.
            AutoCloseable autoCloseable = this.resource;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    // The shared common pool is never shut down; other executors are.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            // Waits in one-day steps until termination. The first interrupt calls
                            // shutdownNow once and is remembered, and the thread's interrupt flag
                            // is restored after the loop.
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
                } else if (!(autoCloseable instanceof MediaDrm)) {
                    // Any other kind throws IllegalArgumentException, which leaves resource set.
                    throw new IllegalArgumentException();
                } else {
                    ((MediaDrm) autoCloseable).release();
                }
            }
            // Cleared only after a release that did not throw, so a failing close keeps isActive
            // true.
            this.resource = null;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() throws Exception {
        // The resource is released first; if cancel throws, the session is not released.
        cancel();
        // The session registry is released by the same kind rules as the resource, but the field
        // is not cleared afterwards.
        AutoCloseable closeable = this.session;
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) closeable;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!isTerminated) {
                        try {
                            isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (!(closeable instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        } else {
            ((MediaDrm) closeable).release();
        }
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is. The method
        // never returns, and its return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
