/*
 * Releases an AutoCloseable handle held in a public field, with the same release and rethrow logic
 * as CryptoJob but no start method. The handle is set from outside through the resource field.
 * cancel and close do the same thing, and isActive is true only while the field is non-null. After
 * a cancel that completes the field is null, so further cancels do nothing.
 */
package app.crypto5;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.crypto.ResourceWrapper;

import app.auth.flow.AuthFlowPresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.session5.ProcessingGateway;

import session.Cancellable;

public final class SimpleCryptoJob implements Cancellable {

    /**
     * Assigned by outside code; null means nothing is held.
     */
    public AutoCloseable resource;

    public final ResourceWrapper cryptoManager;

    public final AuthFlowPresenter errorManager;

    public final ProcessingGateway runManager;

    /**
     * Collaborators are required non-null and kept for the lifetime of the job.
     */
    public SimpleCryptoJob(AuthFlowPresenter errorManager, ResourceWrapper cryptoManager, ProcessingGateway runManager) {
        super();
        Intrinsics.checkNotNullParameter(cryptoManager, "cryptoManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.cryptoManager = cryptoManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        // Exceptions from releasing, checked ones included, are rethrown unchanged through
        // sneakyThrow.
        try {
            AutoCloseable resource = this.resource;
            // Releases the held resource according to its kind
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    // If close throws, the field is not cleared and isActive stays true.
                    resource.close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) resource;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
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
            // Cleared only after release succeeds, so a second cancel is a no-op.
            this.resource = null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void close() {
        // Lets the job be used in try-with-resources with the same effect as cancel.
        this.cancel();
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    /**
     * Unchecked cast lets a checked Throwable pass without declaring it; the return type lets
     * callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
