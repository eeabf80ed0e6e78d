/*
 * Loads one page of the group list at a time through the request controller of the request
 * manager's channel, and keeps the request in flight as a closeable job. loadPage reads the group
 * list state from the checkout session to pick the offset. It then sends the groups request with
 * that offset and a limit of at least one, and stores the returned handle both in a result holder
 * shared with the WorkflowSyncJob callback and in the job field. cancel closes that handle and
 * clears job, so isActive reports whether a request handle is held. close simply calls cancel.
 */
package app.cert;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.data.ListLife;
import app.request2.RequestControllerImpl;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import request.Callback;
import session.Cancellable;
import session.SessionEvents;
import session.SessionListener;

public final class CertPager implements Cancellable, SessionListener, SessionEvents {
    /**
     * Handle of the pending page request. loadPage sets it, a successful cancel clears it, and
     * isActive reports only whether it is non-null.
     */
    public AutoCloseable job;
    /**
     * Requested page size, 25 by default. loadPage raises any value below 1 to 1 when it builds
     * the limit.
     */
    public int pageSize;
    /**
     * Returned by isSilent.
     */
    public boolean ready;
    public boolean done;

    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final ProcessingGateway systemManager;

    public CertPager(
            AuthFlowPresenter errorManager,
            ResourceWrapper storageManager,
            EmergencyRequestHandler requestManager,
            ProcessingGateway runManager,
            ProcessingGateway systemManager,
            CheckoutSession persistenceManager
    ) {
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("persistenceManager", persistenceManager);
        Intrinsics.checkNotNullParameter("requestManager", requestManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        Intrinsics.checkNotNullParameter("storageManager", storageManager);
        Intrinsics.checkNotNullParameter("systemManager", systemManager);

        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        this.systemManager = systemManager;
        this.pageSize = 25;
    }


    @Override
    public final boolean isActive() {
        return job != null;
    }

    @Override
    public final boolean isSilent() {
        return ready;
    }

    @Override
    public final void cancel() {
        try {
            // Reads the field once into a local, so the checks and the release all act on the same
            // handle.
            AutoCloseable job = this.job;
            if (job != null) {
                if (job instanceof AutoCloseable) {
                    job.close();
                } else {
                    if (job instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) job;
                        // The shared common pool is left running.
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean interrupted = false;

                                // Waits in one-day steps until the executor ends. The first
                                // interrupt escalates to shutdownNow, and later ones are absorbed
                                // so the wait goes on.
                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                    } catch (InterruptedException ignored) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }

                                if (interrupted) {
                                    // Restores the interrupt flag that the wait loop absorbed.
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (job instanceof TypedArray) {
                        ((TypedArray) job).recycle();
                    } else if (job instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) job).release();
                    } else {
                        if (!(job instanceof MediaDrm)) {
                            // Any other handle type is rejected.
                            throw new IllegalArgumentException();
                        }

                        ((MediaDrm) job).release();
                    }
                }
            }
            // Reached only when the release succeeded. If closing throws, job keeps the old handle
            // and isActive stays true.
            this.job = null;
        } catch (Throwable thrown) {
            // Passes on whatever the release raised, checked exceptions included, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        cancel();
    }

    public final void markDone() {
        throw null;
    }


    public final void setReady(boolean done) {
        throw null;
    }

    public final void loadPage(Callback allSet, boolean hasPage) {
        // The group list state supplies how many items are already loaded, and that count becomes
        // the next offset.
        ListLife workflows = persistenceManager.getGroupListLife();

        int lastItems;
        // Continuing resumes after loadedItems, while a fresh load or an empty list starts at 0.
        // For example, hasPage true with 50 loaded gives offset 50, and hasPage false gives 0
        // however many are loaded.
        if (hasPage && workflows.loadedItems != 0) {
            lastItems = workflows.loadedItems;
        } else {
            lastItems = 0;
        }
        // A page size of 0 or less still asks for one item, so pageSize -3 gives limit 1.
        int limit = Integer.max(pageSize, 1);

        // Shared with the callback job, so it can reach the request handle once that is stored
        // below.
        ResultHolder holder = new ResultHolder();
        RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(requestManager).executor.getRequestController();
        WorkflowSyncJob abortListener = new WorkflowSyncJob(this, holder, lastItems, workflows, allSet, 2);

        AutoCloseable response = requestController.unionRequests.getGroups(lastItems, limit, abortListener);
        // The holder is filled only after getGroups returns.
        holder.value = response;
        // A null handle ends the load with an uninitialized-property error before job is touched.
        if (response == null) {
            Intrinsics.throwUninitializedPropertyAccess("request");
            throw null;
        }
        // Storing the handle makes isActive true until cancel clears it.
        this.job = response;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable leaves unchanged. The return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
