/*
 * Keeps one AutoCloseable handle, normally the job that deleteKeys starts, and stops it through
 * the Cancellable contract. deleteKeys launches a StateMachine on the run manager through
 * TaskUtils.launch and stores the returned handle. isActive reports whether a handle is held, and
 * cancel or close release it. Only cancel clears the field afterward, so only a successful cancel
 * turns isActive false.
 */
package app.session10;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.Intrinsics;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;
import app.coroutine.ResultHolder;
import app.job.StateMachine;
import app.util5.TaskUtils;
import request.Callback;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CloseableHolder implements Cancellable {

    /**
     * Null means nothing is held. The field is public, so code outside this class can also write
     * it.
     */
    public AutoCloseable closeable;
    public final ResourceWrapper cryptoManager;
    public final ProcessingGateway runManager;

    public CloseableHolder(AuthFlowPresenter errorManager, ResourceWrapper cryptoManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter("cryptoManager", cryptoManager);
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        this.cryptoManager = cryptoManager;
        this.runManager = runManager;
    }

    @Override
    public final void cancel() {
        try {
            // The field is read once so that the null check and the release act on the same
            // reference, even if another thread writes the field in between.
            AutoCloseable closeable = this.closeable;
            if (closeable != null) {
                // Releases the resource according to its type
                if (closeable instanceof AutoCloseable) {
                    // If close throws, the reset below is skipped. The field keeps its value and
                    // isActive still reports true.
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) closeable;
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
            // The field is cleared only after a release that returned normally. A later cancel on
            // an empty holder then does nothing.
            this.closeable = null;
        } catch (Throwable throwable) {
            // cancel declares no throws, but close may throw a checked Exception. sneakyThrow
            // passes the original throwable on unchanged, without wrapping, so callers see the
            // same exception type.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() throws Exception {
        // close performs the same release as cancel, but it declares the checked Exception instead
        // of rethrowing it, and it leaves the field set, so isActive keeps returning true after
        // this returns.
        AutoCloseable closeable = this.closeable;
        if (closeable != null) {
            // Releases the resource according to its type
            if (closeable instanceof AutoCloseable) {
                closeable.close();
            } else if (closeable instanceof ExecutorService) {
                ExecutorService executor = (ExecutorService) closeable;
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
    }

    @Override
    public final boolean isActive() {
        // True from the moment deleteKeys stores a handle until cancel clears it; close alone does
        // not make it false.
        return this.closeable != null;
    }

    /**
     * Deletes the keys from the device's key store in the background (StateMachine 4). The
     * callback runs on the run manager once the deletion is over (DispatchTask 17), whether or
     * not every key went, unless the job was cancelled or replaced meanwhile.
     */
    public final void deleteKeys(List keys, Callback callback) {
        // The job reaches its own handle through the holder, filled once launch returns.
        ResultHolder holder = new ResultHolder();
        // This holder goes to the StateMachine along with the keys, the result holder and the
        // callback, so the job has a reference back to this holder.
        AutoCloseable job = TaskUtils.launch(this.runManager, new StateMachine(this, keys, holder, callback, 4), 1);
        holder.value = job;
        // The handle is stored after the result holder is filled, so cancel closes the same handle
        // the job sees. Any earlier handle in the field is replaced.
        this.closeable = job;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
        // compiler treats that path as ending.
        throw (T) throwable;
    }
}
