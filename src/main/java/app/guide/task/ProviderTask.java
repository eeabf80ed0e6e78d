/*
 * Holds one cancellable resource next to a settings editor built at construction. cancel() closes
 * the current resource and then clears the field, isActive() reports whether a resource is held,
 * and close() runs cancel() before closing the editor. Close failures are rethrown unchanged
 * through sneakyThrow. If a close throws, the field being closed keeps its value and the later
 * steps do not run.
 */
package app.guide.task;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import session.Cancellable;

import util.SettingsEditor;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ProviderTask implements Cancellable {
    /**
     * Handle to the work in progress. Within this class it is only read and cleared, and a
     * non-null value is what makes isActive() true.
     */
    public AutoCloseable activeResource;
    public final ProcessingGateway runManager;
    public final SettingsEditor configuration;

    public final AuthFlowPresenter errorManager;

    /**
     * All three arguments are checked for null before any field is set, so a null argument fails
     * before the editor is built.
     */
    public ProviderTask(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {

        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");

        this.errorManager = errorManager;
        this.runManager = runManager;
        // The editor comes from invoking the provider's source with its context executor. It is
        // enabled and given a token before it is stored, and close() closes it after cancelling.
        SettingsEditor enterKeyListener = (SettingsEditor) providerManager.sourceProvider.invoke(providerManager.contextExecutor);
        enterKeyListener.setEnabled(true);
        enterKeyListener.setToken("");
        this.configuration = enterKeyListener;
    }

    @Override // session.Cancellable
    public final void cancel() {
        try {
            // With a null field nothing is closed and the field is only cleared again, so repeated
            // cancel() calls do nothing more.
            AutoCloseable autoCloseable = this.activeResource;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean terminated = false;
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else {
                    if (!(autoCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable).release();
                }
            }
            // Cleared only after close() returns. If closing throws, the handle stays set and
            // isActive() stays true.
            this.activeResource = null;
        } catch (Throwable thrown) {
            // The original exception propagates as it is, so a checked exception from close()
            // reaches the caller without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override // session.Cancellable, java.lang.AutoCloseable
    public final void close() throws Exception {
        // The resource is cancelled before the editor is closed. If cancel() throws, the editor
        // stays open.
        cancel();
        AutoCloseable closeable = this.configuration;
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) closeable;
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean terminated = false;
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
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

    @Override // session.Cancellable
    public final boolean isActive() {
        // Only the held resource counts here. The editor does not affect the result.
        return this.activeResource != null;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
