/*
 * Owns at most one releasable resource for a Cancellable and frees it on cancel or close. The
 * resource field is filled from outside. cancel closes the resource and then nulls the field, and
 * isActive reports on that same field, so a second cancel finds nothing to do. Any throwable
 * raised while freeing is passed on unchanged and leaves the field set.
 */
package app.auth;

import app.auth.flow.AuthFlowPresenter;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;

import session.Cancellable;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceHolder implements Cancellable {
    public final boolean lastMethod;
    public final ResourceWrapper cryptoManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * isActive returns true while this is non-null, and a successful cancel sets it back to null.
     */
    public AutoCloseable resource;

    /**
     * The null checks run before any assignment. The labels passed to them, not the parameter
     * names, appear in the error for a null argument, so a null env is reported as errorManager.
     */
    public ResourceHolder(AuthFlowPresenter env, ResourceWrapper resourceWrapper, ProcessingGateway processingGateway, boolean lastMethod) {
        Intrinsics.checkNotNullParameter(resourceWrapper, "cryptoManager");
        Intrinsics.checkNotNullParameter(env, "errorManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        this.lastMethod = lastMethod;
        this.cryptoManager = resourceWrapper;
        this.errorManager = env;
        this.runManager = processingGateway;
    }

    @Override

    public final void cancel() {
        // Closing and clearing share one try block. If close throws, the null assignment is
        // skipped, resource stays set, and isActive still returns true.
        try {
            AutoCloseable ac = this.resource;
            if (ac != null) {
                if (ac instanceof AutoCloseable) {
                    ac.close();
                } else if (ac instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService)ac;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean result = executorService.isTerminated();
                        if (!result) {
                            boolean interrupted = false;
                            executorService.shutdown();
                            while (!result) {
                                try {
                                    result = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException ex) {
                                    if (!interrupted) {
                                        interrupted = true;
                                        executorService.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (ac instanceof TypedArray) {
                    ((TypedArray)ac).recycle();
                } else if (ac instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)ac).release();
                } else {
                    if (!(ac instanceof MediaDrm))
                        throw new IllegalArgumentException();
                    ((MediaDrm)ac).release();
                }
            }
            // This line is reached only after a successful close, or when nothing was held.
            this.resource = null;
        } catch (Throwable thrown) {
            // sneakyThrow throws the original throwable itself, including checked exceptions from
            // close, even though cancel declares none. The throw keyword here only marks the
            // branch as ending.
            throw sneakyThrow(thrown);
        }
    }

    @Override

    public final void close() {
        // close delegates to cancel, so try-with-resources and an explicit cancel free the
        // resource the same way.
        this.cancel();
    }

    @Override
    public final boolean isActive() {
        // This is false before any resource is assigned and again after a successful cancel.
        return this.resource != null;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and the original throwable is
        // thrown. No RuntimeException is ever returned; the return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
