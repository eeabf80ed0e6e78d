/*
 * Runs a lookup of one contractor by id and keeps two request handles plus a subscription that is
 * acquired at construction. startRequest does nothing while a primary request exists; otherwise it
 * releases the secondary handle and asks the request controller for the contractor, storing the
 * returned handle as primary. cancel clears the state fields, then releases the primary and the
 * secondary handle in that order. close adds the release of the subscription after cancel.
 */
package app.contractor2;

import app.contractor.StatusUpdateCallback;
import app.coroutine.ResultHolder;
import app.auth.flow.AuthFlowPresenter;
import app.certificate3.ResumableCallback;
import app.crypto4.DateMode;
import app.flow.ResourceWrapper;
import app.request2.RequestControllerImpl;
import app.session5.ProcessingGateway;
import app.callbacks.CallbackAdapter;
import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements only Cancellable, so unlike ProcessContractorJob it has no isSilent.
 */
public final class RunContractorJob implements Cancellable {
    public final String contractorId;
    public final ResourceWrapper edoRequestManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final app.crypto.ResourceWrapper storageManager;
    /**
     * Lives from construction until close; cancel leaves it in place.
     */
    public final AutoCloseable subscription;
    /**
     * Reported by isActive and set to false by cancel.
     */
    public boolean active;
    /**
     * Set by startRequest from the controller's handle; a non-null value blocks further
     * startRequest calls.
     */
    public AutoCloseable primaryHandle;
    /**
     * Released and cleared both before a new lookup starts and on cancel.
     */
    public AutoCloseable secondaryHandle;
    /**
     * Reset to null by cancel along with the completed and active flags.
     */
    public StatusUpdateCallback requestState;
    public boolean started;
    public boolean completed;

    public RunContractorJob(String contractorId, ResourceWrapper edoRequestManager,
                            AuthFlowPresenter errorManager, ProcessingGateway processManager,
                            ProcessingGateway runManager, app.crypto.ResourceWrapper storageManager) {
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        // processManager is checked like the rest but is only used to acquire the subscription,
        // not kept.
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.contractorId = contractorId;
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        // The adapter holds this job, so the subscription can reach it until close releases the
        // subscription.
        CallbackAdapter callback = new CallbackAdapter(8, this);
        this.subscription = processManager.ioExecutor.acquire(callback);
    }

    @Override
    public final void cancel() {
        try {
            // State is reset first, so isActive reports false even when releasing a handle below
            // fails.
            this.completed = false;
            this.requestState = null;
            this.active = false;
            AutoCloseable handle = this.primaryHandle;
            // If closing the primary handle throws, the exception leaves through sneakyThrow,
            // primaryHandle is not cleared and the secondary handle is not released.
            if (handle != null) {
                if (handle instanceof AutoCloseable) {
                    handle.close();
                } else if (handle instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) handle;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        boolean interrupted = false;
                        executor.shutdown();
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ex) {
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
                } else if (handle instanceof TypedArray) {
                    ((TypedArray) handle).recycle();
                } else if (handle instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) handle).release();
                } else {
                    if (!(handle instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) handle).release();
                }
            }
            // Cleared only after the primary release returned normally.
            this.primaryHandle = null;
            // Released only after the primary handle, using the same steps.
            AutoCloseable secondary = this.secondaryHandle;
            if (secondary != null) {
                if (secondary instanceof AutoCloseable) {
                    secondary.close();
                } else if (secondary instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) secondary;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        boolean interrupted = false;
                        executor.shutdown();
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ex) {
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
                } else if (secondary instanceof TypedArray) {
                    ((TypedArray) secondary).recycle();
                } else if (secondary instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondary).release();
                } else {
                    if (!(secondary instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondary).release();
                }
            }
            // After this, both handles are null and startRequest will issue a fresh lookup.
            this.secondaryHandle = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    // AutoCloseable interface - cancel and release resources
    @Override
    public final void close() throws Exception {
        // Requests are released first; the subscription follows only if cancel completed without
        // throwing.
        cancel();
        AutoCloseable source = this.subscription;
        // A null subscription matches none of the types and reaches the IllegalArgumentException
        // below.
        if (source instanceof AutoCloseable) {
            source.close();
        } else if (source instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) source;
            if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                int attempts = 0;
                executor.shutdown();
                boolean terminated = false;
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException ex) {
                        if (attempts == 0) {
                            executor.shutdownNow();
                            attempts = 1;
                        }
                    }
                }
                if (attempts != 0) {
                    Thread.currentThread().interrupt();
                }
            }
        } else if (source instanceof TypedArray) {
            ((TypedArray) source).recycle();
        } else if (source instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) source).release();
        } else {
            if (!(source instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) source).release();
        }
    }

    @Override
    public final boolean isActive() {
        // Returns the active flag, which only cancel changes here.
        return this.active;
    }

    public final void startRequest() {
        try {
            // Returning early while a lookup is running keeps at most one primary request.
            if (this.primaryHandle != null) {
                return;
            }
            // A leftover secondary handle is released and cleared before the new lookup starts.
            AutoCloseable secondary = this.secondaryHandle;
            if (secondary != null) {
                if (secondary instanceof AutoCloseable) {
                    secondary.close();
                } else if (secondary instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) secondary;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        int attempts = 0;
                        executor.shutdown();
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ex) {
                                if (attempts == 0) {
                                    executor.shutdownNow();
                                    attempts = 1;
                                }
                            }
                        }
                        if (attempts != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (secondary instanceof TypedArray) {
                    ((TypedArray) secondary).recycle();
                } else if (secondary instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondary).release();
                } else {
                    if (!(secondary instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondary).release();
                }
            }
            this.secondaryHandle = null;
            // The holder is handed to the callback before the call and receives the handle right
            // after it.
            ResultHolder holder = new ResultHolder();
            ResourceWrapper wrapper = this.edoRequestManager;
            Intrinsics.checkNotNullParameter(wrapper, "<this>");
            RequestControllerImpl controller = ((DateMode) wrapper.handle).provider.getRequestController();
            ResumableCallback callback = new ResumableCallback(this, 18, holder);
            // The returned handle becomes primaryHandle, which cancel closes.
            AutoCloseable result = controller.getContractor(this.contractorId, callback);
            holder.value = result;
            if (result != null) {
                this.primaryHandle = result;
            } else {
                // A null handle throws, leaving primaryHandle null, so a later startRequest can
                // try again.
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from releasing the secondary handle leave here without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
