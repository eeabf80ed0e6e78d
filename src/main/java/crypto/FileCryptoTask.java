/*
 * Task that, like the other crypto cancellables, holds one externally assigned AutoCloseable and
 * counts as active while it is set. It also keeps two extra collaborators, a file manager and a
 * file input/output gateway, next to the crypto, error and run managers. cancel releases the
 * resource according to its runtime type and clears the field, and close delegates to cancel.
 */
package crypto;

import app.session5.ProcessingGateway;
import app.session5.ResourcePair;

import app.coroutine.Intrinsics;

import app.crypto.ResourceWrapper;

import app.auth.flow.AuthFlowPresenter;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class FileCryptoTask implements Cancellable {
    /**
     * Set from outside the class; cancel is the only code shown that clears it.
     */
    public AutoCloseable resource;
    public final ResourceWrapper cryptoManager;
    public final AuthFlowPresenter errorManager;
    public final ResourcePair fileManager;
    public final ProcessingGateway fileInputOutputManager;
    public final ProcessingGateway runManager;

    /**
     * Every one of the five arguments is null-checked, and all five are stored.
     */
    public FileCryptoTask(ResourceWrapper cryptoManager, AuthFlowPresenter errorManager, ResourcePair fileManager, ProcessingGateway fileInputOutputManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNull("cryptoManager", cryptoManager);
        Intrinsics.checkNotNull("errorManager", errorManager);
        Intrinsics.checkNotNull("fileManager", fileManager);
        Intrinsics.checkNotNull("fileInputOutputManager", fileInputOutputManager);
        Intrinsics.checkNotNull("runManager", runManager);
        this.cryptoManager = cryptoManager;
        this.errorManager = errorManager;
        this.fileManager = fileManager;
        this.fileInputOutputManager = fileInputOutputManager;
        this.runManager = runManager;
    }

    /**
     * Releases whatever resource is held and then clears the field; repeated calls are harmless
     * because a null field skips the release.
     */
    @Override
    public final void cancel() {
        try {
            AutoCloseable resource = this.resource;
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    ((AutoCloseable) resource).close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) resource;
                    // The common pool is shared, so it is never shut down.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
                            // Keeps waiting in one-day steps; the first interrupt switches to
                            // shutdownNow, and the wait continues until termination.
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interrupted == 0) {
                                        service.shutdownNow();
                                        interrupted = 1;
                                    }
                                }
                            }
                            // Restores the thread's interrupt status after the wait.
                            if (interrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else {
                    if (!(resource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) resource).release();
                }
            }
            // Not reached when the release throws, so the task then still reports itself active.
            this.resource = null;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves through this rethrow unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final boolean isActive() {
        // Only the resource field decides activity; the collaborators play no part.
        return this.resource != null;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
