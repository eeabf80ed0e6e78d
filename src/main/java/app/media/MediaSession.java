/*
 * Holds one optional closeable resource for a session, alongside the collaborators it was built
 * with and a ProviderRegistry taken from SessionResources at construction. cancel releases and
 * drops the resource and clears the registry's current entry. close does the same and then
 * releases the registry itself. isActive reports whether a resource is currently held.
 */
package app.media;

import util.ProviderRegistry;

import session.Cancellable;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class MediaSession implements Cancellable {

    public final SystemInfo config;
    public final PreviewSource environmentManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;

    /**
     * Non-null means the session is active; cancel releases it and then clears it.
     */
    public AutoCloseable resource;
    public final ProviderRegistry providerRegistry;

    public MediaSession(SystemInfo config, PreviewSource environmentManager, AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(environmentManager, "environmentManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.config = config;
        this.environmentManager = environmentManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // The registry is obtained once here and kept for the session's lifetime; close releases
        // it.
        this.providerRegistry = providerManager.getResult();
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable autoCloseable = this.resource;
            // release runs first, so if it throws, resource keeps its value and the registry is
            // not reset; the throwable then leaves unchanged through rethrow.
            if (autoCloseable != null) release(autoCloseable);
            this.resource = null;
            this.providerRegistry.setCurrent(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() throws Exception {
        cancel();
        AutoCloseable autoCloseable = this.providerRegistry;
        release(autoCloseable);
    }

    @Override
    public final boolean isActive() {
        return resource != null;
    }

    // Closes or releases the resource by its kind; any other kind is rejected.
    private static void release(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            resource.close();
            return;
        }
        if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) resource;
            // The shared common pool is never shut down. Other executors get shutdown() and then a
            // wait in one-day slices until they terminate. The first interrupt escalates to
            // shutdownNow() while the wait continues, and the thread's interrupt flag is restored
            // once it ends.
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
            return;
        }
        // TypedArray, MediaMetadataRetriever and MediaDrm are freed with their own recycle or
        // release calls.
        if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
            return;
        }
        if (!(resource instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        }
        ((MediaDrm) resource).release();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
