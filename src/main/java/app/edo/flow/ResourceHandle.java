/*
 * Holds one optional AutoCloseable resource plus a ProviderRegistry taken from SessionResources,
 * and releases them on demand. cancel releases only the held resource and clears the field. close
 * first calls cancel, then releases the registry by its runtime type. isActive reports whether a
 * resource is currently held, so calling cancel and then isActive shows whether the release went
 * through. Failures from a release are rethrown unchecked through sneakyThrow.
 */
package app.edo.flow;

import app.auth.flow.AuthFlowPresenter;
import kotlin.jvm.internal.Intrinsics;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import android.app.TokenAndPhone;
import session.Cancellable;
import util.ProviderRegistry;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceHandle implements Cancellable {

    public final AuthFlowPresenter errorManager;

    public final ProviderRegistry provider;

    public final ProcessingGateway runManager;

    /**
     * Assigned directly by callers. cancel releases and clears it, and isActive reports whether it
     * is non-null.
     */
    public AutoCloseable resource;

    public ResourceHandle(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorManager = errorManager;
        this.runManager = runManager;
        // The registry is fetched once and updated with a TokenAndPhone built from two empty
        // strings. It is kept for the handle's lifetime and released by close.
        ProviderRegistry registry = providerManager.getResult();
        TokenAndPhone webType = new TokenAndPhone("", "");
        registry.update(webType);
        this.provider = registry;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable c = this.resource;
            if (c != null) {
                if (c instanceof AutoCloseable) {
                    c.close();
                } else if (c instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) c;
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
                } else if (c instanceof TypedArray) {
                    ((TypedArray) c).recycle();
                } else if (c instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) c).release();
                } else if (c instanceof MediaDrm) {
                    ((MediaDrm) c).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared only after the release succeeds. If close throws, the field keeps its value
            // and isActive still returns true.
            this.resource = null;
        } catch (Throwable t) {
            // sneakyThrow never returns. Declaring a RuntimeException return lets this line be a
            // throw statement, so checked exceptions from close leave cancel without a throws
            // clause.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() throws Exception {
        // The held resource is released before the provider registry.
        cancel();
        Object obj = this.provider;
        // Exactly one release path runs, chosen by the registry's runtime type. A type matching no
        // branch ends in IllegalArgumentException, after the resource has already been cancelled.
        if (obj instanceof AutoCloseable) {
            ((AutoCloseable) obj).close();
            return;
        }
        if (obj instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) obj;
            // The shared common pool is left running, because other code in the process uses it.
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day slices; the loop ends only once the executor
                            // reports that it has terminated.
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt escalates to shutdownNow. Later interrupts are
                            // ignored and waiting continues.
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt status that awaitTermination consumed, so callers
                    // further up still see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (obj instanceof TypedArray) {
            ((TypedArray) obj).recycle();
        } else if (obj instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) obj).release();
        } else if (obj instanceof MediaDrm) {
            ((MediaDrm) obj).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
