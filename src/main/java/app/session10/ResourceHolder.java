/*
 * Holds one AutoCloseable and releases it through the Cancellable contract. cancel closes the held
 * value and clears the field, close delegates to cancel, and isActive reports whether a value is
 * held. Nothing in this class stores a value other than null, so the field holds a resource only
 * when code writes it directly.
 */
package app.session10;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.Intrinsics;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceHolder implements Cancellable {
    public final AuthFlowPresenter errorManager;

    /**
     * Public and mutable. Null means empty, which makes cancel do nothing.
     */
    public AutoCloseable closeable;
    public final ResourceWrapper cryptoManager;
    public final ProcessingGateway runManager;

    public ResourceHolder(AuthFlowPresenter errorManager, ResourceWrapper cryptoManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter("cryptoManager", cryptoManager);
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        this.cryptoManager = cryptoManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        try {
            // Read once so that the check and the release use the same reference.
            AutoCloseable closeable = this.closeable;
            if (closeable != null) {
                // Releases the resource according to its type
                if (closeable instanceof AutoCloseable) {
                    // An exception here skips the reset below, leaving the value held and isActive
                    // true.
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) closeable;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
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
                } else {
                    if (!(closeable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) closeable).release();
                }
            }
            // Reached only after a normal release; after this, isActive returns false.
            this.closeable = null;
        } catch (Throwable throwable) {
            // Rethrows the original throwable, checked or not, without wrapping, because cancel
            // declares no throws.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() {
        // Same effect as cancel, including clearing the field, so no checked exception escapes.
        cancel();
    }

    @Override
    public final boolean isActive() {
        return this.closeable != null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so any throwable is rethrown unchanged.
        throw (T) throwable;
    }
}
