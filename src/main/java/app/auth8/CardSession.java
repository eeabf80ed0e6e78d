/*
 * Ties a cancellable session to a ProcessActivityState obtained at construction and to an optional
 * resource held in a public field. cancel releases that resource according to its kind and clears
 * the field. It then sets the store's value to null and completes the store, so isActive, which
 * checks only the field, is already false by then. close runs cancel and then releases the store
 * the same way. A failure in cancel ends close before the store is touched.
 */
package app.auth8;

import kotlin.jvm.internal.Intrinsics;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import util.ProcessActivityState;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import session.Cancellable;

public final class CardSession implements Cancellable {
    public final ProcessingGateway runManager;
    public final ProcessActivityState store;
    /**
     * Held until cancel releases it and sets it to null; isActive is true exactly while it is
     * non-null.
     */
    public AutoCloseable resource;

    public CardSession(SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.runManager = runManager;

        // The store is whatever resultSource.h returns for the provider's ioExecutor, cast to
        // ProcessActivityState; a result of any other type fails here with ClassCastException.
        this.store = (ProcessActivityState) providerManager.resultSource.h(providerManager.ioExecutor);
    }

    @Override
    public void close() throws Exception {
        // Cancel runs first so the held resource is released and the store completed before the
        // store itself is released; if cancel throws, the exception leaves close and the store is
        // not released.
        cancel();

        AutoCloseable autoClassifier = this.store;
        // Releases by runtime kind: close for an AutoCloseable, shutdown for an executor, recycle
        // for a TypedArray, release for a MediaMetadataRetriever or MediaDrm; a value of any other
        // kind, null included, reaches IllegalArgumentException.
        if (autoClassifier instanceof AutoCloseable) {
            autoClassifier.close();
        } else if (autoClassifier instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoClassifier;
            // The process-wide ForkJoinPool common pool is never shut down here.
            if (executorService != ForkJoinPool.commonPool()) {

                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    // Stops new tasks, then waits in one-day steps until every task has ended; a
                    // false result from awaitTermination just repeats the wait.
                    executorService.shutdown();
                    boolean shutdown = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException ie) {
                            // On the first interrupt, running tasks are interrupted once with
                            // shutdownNow; later interrupts are swallowed and the wait continues
                            // until termination.
                            if (!shutdown) {
                                executorService.shutdownNow();
                                shutdown = true;
                            }
                        }
                    }
                    // The swallowed interrupt is restored on the current thread so callers can
                    // still detect it after close returns.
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

    @Override
    public boolean isActive() {
        // Looks only at resource; the store's state is not consulted.
        return this.resource != null;
    }

    @Override
    public void cancel() {
        try {
            // With a null resource the release step is skipped, but the store is still reset and
            // completed, so a repeated call completes it again.
            AutoCloseable autoClassifier = this.resource;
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
            // Cleared only after a successful release; if the release throws, the field keeps the
            // old resource and the store is neither reset nor completed.
            this.resource = null;
            // The value is reset to null before complete(null), so anything that reads the value
            // after completion sees null.
            ProcessActivityState result = this.store;
            result.setValue(null);
            result.complete(null);
        } catch (Throwable throwable) {
            // Any failure, checked ones included, leaves cancel unchanged even though cancel
            // declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t) to end that
        // path.
        throw (T) throwable;
    }
}
