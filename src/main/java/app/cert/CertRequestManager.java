/*
 * Pages through certificate workflows for a Loader client. loadNext reads the certificate list
 * state from the checkout session and builds a GET on workflow/cert with offset and limit query
 * parameters. It dispatches that request through the union requests dispatcher of the channel's
 * request controller. A RequestCallback that wraps a WorkflowSyncJob and a UnionQuery handles the
 * response, and the returned handle is kept both in a ResultHolder shared with the job and in the
 * job field. cancel closes and clears that handle, while setProgress, setReady and markDone only
 * record the page size and flags the client passes in.
 */
package app.cert;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import app.common.util.AppUtils;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.data.ListLife;
import app.core.UnionQuery;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;
import app.util5.NetworkAndIntentUtils;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import app.callbacks3.RequestCallback;
import app.callbacks3.UnionRequestsImpl;
import Ia.f_2;
import request.Callback;
import sessionapi.Loader;

public final class CertRequestManager implements Loader {
    /**
     * Pending request handle. It is non-null from a successful loadNext until the next successful
     * cancel.
     */
    public AutoCloseable job;
    /**
     * Page size from setProgress, 25 by default. Any value is stored here, and loadNext raises
     * values below 1 to 1.
     */
    public int pageSize;
    /**
     * Set through setReady and read back by isReady.
     */
    public boolean ready;
    /**
     * Set by markDone.
     */
    public boolean done;
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final ProcessingGateway systemManager;

    public CertRequestManager(
            AuthFlowPresenter errorManager,
            ResourceWrapper storageManager,
            EmergencyRequestHandler requestManager,
            ProcessingGateway runManager,
            ProcessingGateway systemManager,
            CheckoutSession persistenceManager) {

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
    public final void setProgress(int pageSize) {

        this.pageSize = pageSize;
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
                        // The JVM-wide common pool is never shut down here.
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean interrupted = false;

                                while (!terminated) {
                                    try {
                                        // Retries the wait until the executor ends. Only the first
                                        // interrupt triggers shutdownNow.
                                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                    } catch (InterruptedException ignored) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }

                                if (interrupted) {
                                    // Puts back the interrupt that was absorbed while waiting.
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
            // Reached only when the release succeeded, so a failing close leaves job set and the
            // error propagates unchanged.
            this.job = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void loadNext(Callback allSet, boolean hasPage) {
        // The loaded-item count from the certificate list state decides where the next page
        // starts.
        ListLife workflows = this.persistenceManager.getCertListLife();

        final int lastItems;
        // Resumes after loadedItems only when continuing and something is already loaded. For
        // example, hasPage true with 40 loaded gives offset 40, and any other case gives 0.
        if (hasPage && workflows.loadedItems != 0) {
            lastItems = workflows.loadedItems;
        } else {
            lastItems = 0;
        }

        // Clamps the limit so pageSize 0 still requests one item.
        int limit = Math.max(this.pageSize, 1);
        // Filled with the request handle below, so the callback job can reach it.
        ResultHolder holder = new ResultHolder();

        RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        // This constructor form takes the offset before the holder.
        WorkflowSyncJob abortListener = new WorkflowSyncJob(this, lastItems, holder, workflows, allSet);

        UnionRequestsImpl unionRequests = requestController.unionRequests;

        // Offset and limit are the base query parameters, for example offset 0 and limit 25.
        f_2[] paginationParams = new f_2[]{
                new f_2("offset", lastItems),
                new f_2("limit", limit)
        };

        Map queryParams = AppUtils.linkedMapOfPairs(paginationParams);
        // Only the first page also asks for the active certificate. A reload from offset 0
        // includes it, and later pages do not.
        if (lastItems == 0) {
            queryParams.put("return_active_cert", true);
        }


        // The path is workflow/cert? followed by the query string built from the map, and the
        // request has no body.
        ServiceRequest request = new ServiceRequest("GET",
                ConstraintUtils.concat(
                        "workflow/cert?",
                        NetworkAndIntentUtils.buildQueryString(queryParams)
                ), null
        );

        // The response mapper is given the same offset that the request used.
        UnionQuery pageMapper = new UnionQuery(lastItems, 3);
        RequestCallback callback = new RequestCallback(abortListener, 21, pageMapper);

        AutoCloseable response = unionRequests.dispatcher.execute(request, callback);
        // Set only after execute returns, and read from here by the callback job.
        holder.value = response;
        // A null handle raises an uninitialized-property error and leaves job unchanged.
        if (response == null) {
            Intrinsics.throwUninitializedPropertyAccess("request");
            throw null;
        }
        // Holding the handle keeps isActive true until cancel clears it.
        this.job = response;
    }

    @Override
    public final boolean isActive() {
        return this.job != null;
    }

    @Override
    public final boolean isReady() {
        return this.ready;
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

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable propagate unchanged, and the return type
        // only serves callers' throw statements.
        throw (T) thrown;
    }

}
