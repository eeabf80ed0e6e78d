/*
 * Wraps a replaceable AutoCloseable resource and a ProviderRegistry fetched from the
 * SessionResources when the object is built. cancel() releases whatever the resource field holds
 * and then sets it to null, and isActive() is true exactly while that field is non-null. close()
 * first cancels and then releases the provider if it is AutoCloseable, which fixes the order:
 * resource before provider. Failures pass to the caller unchanged through sneakyThrow, so checked
 * exceptions escape without being declared.
 */
package app.session9;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import android.app.TokenAndPhone;
import util.ProviderRegistry;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ManagedResourceSession implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ProviderRegistry provider;
    public AutoCloseable resource;

    public ManagedResourceSession(AuthFlowPresenter authFlowPresenter, SessionResources sessionResources, ProcessingGateway processingGateway) {
        // All three arguments are validated before assignment; a null stops construction with an
        // exception naming the given string, which for the second argument is not the Java
        // parameter name.
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(sessionResources, "providerManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        this.errorManager = authFlowPresenter;
        this.runManager = processingGateway;
        // The registry is read from getResult(), then given a new TokenAndPhone through update(),
        // and only then stored; a throw from either call aborts construction.
        ProviderRegistry providerRegistry = sessionResources.getResult();
        providerRegistry.update(new TokenAndPhone("", ""));
        this.provider = providerRegistry;
    }

    @Override // session.Cancellable
    public final void cancel() {
        // One read of the field, so every check and the release below use the same reference.
        AutoCloseable sessionAssets = this.resource;
        if (sessionAssets != null) {
            try {
                // Since the field is declared AutoCloseable, any non-null value is closed in this
                // branch.
                if (sessionAssets instanceof AutoCloseable) {
                    ((AutoCloseable) sessionAssets).close();
                } else if (sessionAssets instanceof ExecutorService) {
                    if (sessionAssets != ForkJoinPool.commonPool()) {
                        ExecutorService executorService = (ExecutorService) sessionAssets;
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean z = false;
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused) {
                                    if (!z) {
                                        executorService.shutdownNow();
                                        z = true;
                                    }
                                }
                            }
                            if (z) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (sessionAssets instanceof TypedArray) {
                    ((TypedArray) sessionAssets).recycle();
                } else if (sessionAssets instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) sessionAssets).release();
                } else if (sessionAssets instanceof MediaDrm) {
                    ((MediaDrm) sessionAssets).release();
                } else {
                    throw new IllegalArgumentException();
                }
            } catch (Throwable th) {
                // sneakyThrow does not return; the throw only ends the block for the compiler.
                // When close fails, the clearing below is skipped, leaving the resource set and
                // isActive() true.
                throw sneakyThrow(th);
            }
        }
        // Runs after a successful release or when the field was already null, so repeated cancel()
        // calls just clear it again.
        this.resource = null;
    }

    @Override // session.Cancellable
    public final void close() {
        try {
            // The resource is released first; if cancel() throws, the provider stays open and that
            // throwable reaches the outer catch and is rethrown as is.
            cancel();
            // Only a provider whose runtime type is AutoCloseable is released; any other provider
            // is left as it is.
            if (this.provider instanceof AutoCloseable) {
                AutoCloseable providerRegistry = this.provider;
                if (providerRegistry instanceof AutoCloseable) {
                    ((AutoCloseable) providerRegistry).close();
                } else if (providerRegistry instanceof ExecutorService) {
                    if (providerRegistry != ForkJoinPool.commonPool()) {
                        ExecutorService executorService = (ExecutorService) providerRegistry;
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean z = false;
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused) {
                                    if (!z) {
                                        executorService.shutdownNow();
                                        z = true;
                                    }
                                }
                            }
                            if (z) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (providerRegistry instanceof TypedArray) {
                    ((TypedArray) providerRegistry).recycle();
                } else if (providerRegistry instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) providerRegistry).release();
                } else if (providerRegistry instanceof MediaDrm) {
                    ((MediaDrm) providerRegistry).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
        } catch (Throwable th) {
            // Passes on the throwable from cancel() or from releasing the provider, keeping its
            // original type.
            throw sneakyThrow(th);
        }
    }

    @Override // session.Cancellable
    public final boolean isActive() {
        // The class itself only sets resource to null, so this turns true only once outside code
        // assigns the public field, and back to false after a cancel() that completes.
        return this.resource != null;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so it cannot fail. The throwable leaves with its
        // own type and stack, and the RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
