/*
 * Pages through the task workflows of one group, given by groupId, for a Loader client. loadNext
 * first gets the stored list state by passing a CallbackDispatcher to the storage wrapper's
 * awaitResult, then derives offset and limit from it. It sends GET group/<groupId>?<query> through
 * the channel's union requests dispatcher, with a RequestHandler that combines a WorkflowSyncJob,
 * a ResponseParser and an ErrorResponseMapper for the group. The request handle goes into a
 * ResultHolder shared with the job and into job, which cancel closes and clears. setProgress,
 * setReady and markDone record client settings.
 */
package app.cert;

import app.auth.flow.AuthFlowPresenter;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.data.ListLife;
import app.dispatch.CallbackDispatcher;
import app.cache.RequestUtils;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util4.ErrorResponseMapper;
import app.util5.MapValueExtractorsKt;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import android.app.WorkflowKind;
import app.callbacks3.RequestHandler;
import app.callbacks3.ResponseParser;
import app.callbacks3.UnionRequestsImpl;
import request.Callback;
import sessionapi.Loader;

public final class GroupLoader implements Loader {
    /**
     * The group whose tasks are paged. It goes into both the request path and the error mapper.
     */
    public final int groupId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final ProcessingGateway systemManager;
    /**
     * 25 by default. setProgress may store any value, and loadNext still uses at least 1.
     */
    public int pageSize;
    /**
     * Pending request handle. Its non-null state is what isActive reports.
     */
    public AutoCloseable job;
    public boolean ready;
    public boolean done;

    public GroupLoader(
        int groupId,
        AuthFlowPresenter errorManager,
        ResourceWrapper storageManager,
        EmergencyRequestHandler requestManager,
        ProcessingGateway runManager,
        ProcessingGateway systemManager
    ) {
        Intrinsics.checkNotNullParameter("errorManager", errorManager);
        Intrinsics.checkNotNullParameter("requestManager", requestManager);
        Intrinsics.checkNotNullParameter("runManager", runManager);
        Intrinsics.checkNotNullParameter("storageManager", storageManager);
        Intrinsics.checkNotNullParameter("systemManager", systemManager);

        this.groupId = groupId;
        this.errorManager = errorManager;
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
    public final boolean isReady() {
        return ready;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable job = this.job;
            if (job != null) {
                if (job instanceof AutoCloseable) {
                    job.close();
                } else {
                    if (job instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) job;
                        // The JVM-wide common pool is left running.
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean interrupted = false;

                                // Waits in one-day steps. The first interrupt switches to
                                // shutdownNow, and later ones only keep the loop going.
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
                                    // Re-asserts the interrupt that the loop absorbed.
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
                            throw new IllegalArgumentException();
                        }

                        ((MediaDrm) job).release();
                    }
                }
            }
            // Skipped when the release throws, so the old handle stays in job.
            this.job = null;
        } catch (Throwable thrown) {
            // Passes the original throwable on without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void loadNext(Callback allSet, boolean hasPage) {
        // Fetches the list state through awaitResult with a CallbackDispatcher tied to this
        // loader. The cast expects a ListLife result.
        CallbackDispatcher lifeLoader = new CallbackDispatcher(22, this);
        ListLife workflows = (ListLife) storageManager.awaitResult(lifeLoader);

        int offset;
        // For example, hasPage true with 30 loaded gives offset 30, and hasPage false or 0 loaded
        // gives offset 0.
        if (hasPage && workflows.loadedItems != 0) {
            offset = workflows.loadedItems;
        } else {
            offset = 0;
        }

        // Keeps the limit at 1 or more, so pageSize -1 requests one item.
        int limit = Math.max(pageSize, 1);

        ResultHolder holder = new ResultHolder();
        RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(requestManager).executor.getRequestController();

        UnionRequestsImpl unionRequests = requestController.unionRequests;
        int groupId = this.groupId;
        // Asks for TASK workflows with null as the second argument, starting at the offset with
        // the clamped limit.
        String query = RequestUtils.buildDocumentQuery(
                WorkflowKind.TASK, null, offset, limit
        );
        // For example, groupId 12 with query q gives the path group/12?q and no body.
        ServiceRequest request = new ServiceRequest("GET", "group/" + groupId + "?" + query, null);
        // Error responses are mapped with this group's id.
        ErrorResponseMapper errorMapping = new ErrorResponseMapper(groupId, 1);

        ResponseParser parser = new ResponseParser(11);

        // The holder lets the job reach the request handle once it is stored below.
        WorkflowSyncJob abortListener = new WorkflowSyncJob(this, holder, offset, workflows, allSet, 3);
        RequestHandler handler = new RequestHandler(abortListener, parser, errorMapping, 5);

        AutoCloseable response = unionRequests.dispatcher.execute(request, handler);
        // Filled only after execute returns.
        holder.value = response;
        // A null handle raises an uninitialized-property error and leaves job untouched.
        if (response == null) {
            Intrinsics.throwUninitializedPropertyAccess("request");
            throw null;
        }
        // isActive stays true from here until cancel succeeds.
        this.job = response;
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final void markDone() {
        this.done = true;
    }

    @Override
    public final void setReady(boolean done) {
        this.ready = done;
    }

    @Override
    public final void setProgress(int pageSize) {
        this.pageSize = pageSize;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a plain rethrow of the original throwable.
        throw (T) thrown;
    }

}
