/*
 * Holds a ProviderRegistry, seeded at construction with a TokenAndPhone of empty strings, and one
 * optional resource. cancel releases that resource and clears it, and that field is all isActive
 * looks at. close runs cancel but keeps any failure aside, releases the registry regardless, and
 * only then rethrows the cancel failure.
 */
package app.auth8;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import android.app.TokenAndPhone;
import util.ProviderRegistry;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import session.Cancellable;

public final class SimpleSession implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * cancel leaves this registry and its value as they are; only close releases it.
     */
    public final ProviderRegistry provider;
    /**
     * isActive is true exactly while this is non-null; cancel releases and clears it.
     */
    public AutoCloseable resource;

    public SimpleSession(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorManager = errorManager;
        this.runManager = runManager;

        ProviderRegistry property  = providerManager.getResult();
        // Overwrites the registry's value at construction with a TokenAndPhone built from two
        // empty strings.
        property.setValue(new TokenAndPhone("", ""));
        this.provider = property;
    }

    @Override
    public void close() {
        try {
            // A cancel failure is held here instead of being thrown, so the registry below is
            // released even when cancel fails.
            Throwable cancelFailure = null;
            try {
                cancel();
            } catch (Throwable t) {
                cancelFailure = t;
            }

            AutoCloseable autoClassifier = this.provider;
            // Same kind-based release as in cancel; a value of no listed kind throws
            // IllegalArgumentException, which replaces any held cancel failure.
            if (autoClassifier instanceof AutoCloseable) {
                autoClassifier.close();
            } else if (autoClassifier instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) autoClassifier;
                if (executorService != ForkJoinPool.commonPool()) {

                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();

                        boolean shutdown = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                            } catch (InterruptedException ie) {
                                if (!shutdown) {
                                    executorService.shutdownNow();
                                    shutdown = true;
                                }
                            }
                        }
                        if (shutdown) {
                            Thread thread = Thread.currentThread();
                            thread.interrupt();
                        }
                    }
                }
            } else if (autoClassifier instanceof TypedArray) {
                ((TypedArray) autoClassifier).recycle();
            } else if (autoClassifier instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoClassifier).release();
            } else {
                if (!(autoClassifier instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) autoClassifier).release();
            }
            // The cancel failure is rethrown only after the registry release has succeeded; if
            // both fail, the registry's exception is thrown and the cancel failure is lost.
            if (cancelFailure != null) {
                throw cancelFailure;
            }
        } catch (Throwable throwable) {
            // close declares no checked exceptions, so checked ones are carried out unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isActive() {
        // Reflects only resource; the registry value set in the constructor does not count.
        return this.resource != null;
    }

    @Override
    public void cancel() {
        try {
            AutoCloseable autoClassifier = this.resource;
            // With a null resource the release is skipped, so repeated cancel calls just set the
            // field to null again.
            if (autoClassifier != null) {
                if (autoClassifier instanceof AutoCloseable) {
                    autoClassifier.close();

                } else if (autoClassifier instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoClassifier;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean shutdown = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException ie) {
                                    if (!shutdown) {
                                        executorService.shutdownNow();
                                        shutdown = true;
                                    }
                                }
                            }
                            if (shutdown) {
                                Thread thread = Thread.currentThread();
                                thread.interrupt();
                            }
                        }
                    }
                } else if (autoClassifier instanceof TypedArray) {
                    ((TypedArray) autoClassifier).recycle();
                } else if (autoClassifier instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoClassifier).release();
                } else {
                    if (!(autoClassifier instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoClassifier).release();
                }
            }
            // Reached only when the release succeeded; otherwise the resource stays set and
            // isActive stays true.
            this.resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
