/*
 * Bundles the four managers a request step works with and an optional resource that cancel
 * releases. The constructor requires every manager to be non-null, while resource starts null and
 * is set from outside through the public field. cancel closes the resource and then clears the
 * field, close simply calls cancel, and isActive reports whether a resource is still held, so it
 * returns false after a successful cancel.
 */
package app.chain;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.crypto.ResourceWrapper;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Holds a closeable resource; cancel() releases it and clears the reference.
 */
public final class RequestScope implements Cancellable {
    /**
     * Null means no resource is held; the field is public and mutable, and cancel is the only
     * method here that clears it.
     */
    public java.lang.AutoCloseable resource;
    public final int kind;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;

    public RequestScope(int kind, AuthFlowPresenter errorManager, EmergencyRequestHandler requestManager,
                        ProcessingGateway runManager, ResourceWrapper storageManager) {
        // A null manager throws here, before any field is assigned; kind accepts any int.
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.kind = kind;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
    }

    @Override
    public final void cancel() {
        // Any throwable raised while releasing, checked or not, leaves through the catch below and
        // is rethrown as it is.
        try {
            java.lang.AutoCloseable autoCloseable = resource;
            // With no resource held, cancel does nothing but leave the field null, so repeated
            // calls are harmless.
            if (autoCloseable != null) {
                if (autoCloseable instanceof java.lang.AutoCloseable) {
                    autoCloseable.close();
                }
                else if (autoCloseable instanceof java.util.concurrent.ExecutorService) {
                    ExecutorService executorService = (ExecutorService)autoCloseable;
                    if (executorService != ForkJoinPool.commonPool(
                    )) {
                        boolean z = executorService.isTerminated(
                        );
                        if (!z) {
                            executorService.shutdown(
                            );
                            int interrupted = 0;
                            while (!z) {
                                try {
                                    z = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ignored) {
                                    if (interrupted == 0) {
                                        executorService.shutdownNow(
                                        );
                                        interrupted = 1;
                                    }
                                }
                            }
                            if (interrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
                else if (autoCloseable instanceof android.content.res.TypedArray) {
                    ((TypedArray) autoCloseable
                    ).recycle();
                }
                else if (autoCloseable instanceof android.media.MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable
                    ).release();
                }
                else {
                    if (!(autoCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable
                    ).release();
                }
            }
            // The field is cleared only after release succeeds; if close throws, the resource
            // stays set and isActive still returns true.
            resource = null;
        }
        catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final void close() {
        // Delegating means try-with-resources and an explicit cancel release the resource the same
        // way.
        cancel(
        );
    }

    @java.lang.Override
    public final boolean isActive() {
        // True from the moment a resource is assigned until a successful cancel.
        return resource != null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception from close
        // escapes without being wrapped or declared; the method never returns normally, and the
        // caller's throw only satisfies the compiler.
        throw (T) thrown;
    }
}
