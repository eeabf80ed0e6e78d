/*
 * Loads one category of workflows from the server page by page, for a Loader client. setResult
 * reads the category's saved ListLife from the CheckoutSession to find the offset, builds a GET
 * query with the category's filter, and dispatches it. The returned handle is kept both in
 * requestHandle and in a ResultHolder, which the WorkflowSyncJob callback carries through to
 * RequestCompletion. Comparing the two lets stale responses be ignored. cancel releases and clears
 * the handle, and markDetached makes later completions skip storage while still feeding the
 * callback.
 */
package app.cert;

import app.anim.ConstraintUtils;
import app.auth.flow.AuthFlowPresenter;
import app.cache.RequestUtils;
import app.callback.NoWhenBranchException;
import app.checkout.CheckoutSession;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.data.ListLife;
import android.app.WorkflowFilter;
import android.app.WorkflowKind;
import request.Callback;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;
import app.callbacks3.RequestCallback;
import app.callbacks3.ResponseParser;
import app.callbacks3.UnionRequestsImpl;
import sessionapi.Loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

public final class WorkflowRequest implements Loader {
    /**
     * Handle of the in-flight request. Each setResult replaces it, and it is nulled by cancel or
     * by the matching completion.
     */
    public AutoCloseable requestHandle;
    public final WorkflowKind category;
    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    public final ProcessingGateway systemManager;
    /**
     * Items requested per page, 25 by default; setProgress replaces it, and values below 1 are
     * raised to 1 when requesting.
     */
    public int pageSize;
    /**
     * Once set, never cleared; completions then skip storage and ListLife updates.
     */
    public boolean detached;
    public boolean stopped;

    public WorkflowRequest(WorkflowKind workflowKind, AuthFlowPresenter errorManager, CheckoutSession persistenceManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager, ResourceWrapper storageManager, ProcessingGateway systemManager) {
        Intrinsics.checkNotNullParameter(workflowKind, "category");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(systemManager, "systemManager");
        this.category = workflowKind;
        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        this.systemManager = systemManager;
        this.pageSize = 25;
    }

    @Override
    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public final void setProgress(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public final void setResult(Callback callback, boolean loadMore) {
        AutoCloseable autoCloseable;
        CheckoutSession checkoutSession = this.persistenceManager;
        Intrinsics.checkNotNullParameter(checkoutSession, "<this>");
        WorkflowKind workflowKind = this.category;
        Intrinsics.checkNotNullParameter(workflowKind, "category");
        // Ordinals 0 to 3 map to the four stored category ListLifes. Ordinal 4 has none, so it
        // always loads from offset 0; any other ordinal throws.
        int ordinal = workflowKind.ordinal();
        ListLife listLife;
        if (ordinal == 0) {
            listLife = checkoutSession.getFirstCategoryLife();
        } else if (ordinal == 1) {
            listLife = checkoutSession.getSecondCategoryLife();
        } else if (ordinal == 2) {
            listLife = checkoutSession.getThirdCategoryLife();
        } else if (ordinal == 3) {
            listLife = checkoutSession.getFourthCategoryLife();
        } else if (ordinal == 4) {
            listLife = null;
        } else {
            throw new NoWhenBranchException();
        }
        int offset = 0;
        if (listLife != null) {
            Integer loadedItems = listLife.loadedItems;
            // Without loadMore the saved count is ignored and the list reloads from offset 0. With
            // it, loading resumes at the saved count: 50 saved items give offset 50.
            if (!loadMore) {
                loadedItems = null;
            }
            if (loadedItems != null) {
                offset = loadedItems.intValue();
            }
        }
        // Max keeps the limit at least 1, even when setProgress stored zero or a negative value.
        int limit = Integer.max(this.pageSize, 1);
        int filterOrdinal = workflowKind.ordinal();
        WorkflowFilter workflowFilter;
        // Only ordinals 2 and 3 carry a stored filter; 0, 1 and 4 query with a null filter.
        if (filterOrdinal != 0 && filterOrdinal != 1) {
            if (filterOrdinal == 2) {
                workflowFilter = checkoutSession.getThirdCategoryFilter();
            } else if (filterOrdinal == 3) {
                workflowFilter = checkoutSession.getFourthCategoryFilter();
            } else if (filterOrdinal == 4) {
                workflowFilter = null;
            } else {
                throw new NoWhenBranchException();
            }
        } else {
            workflowFilter = null;
        }
        // Created empty so the sync job can hold it before the handle exists; it is filled right
        // after dispatch.
        ResultHolder request = new ResultHolder();
        RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        // Kind-0 job: on response it schedules a RequestCompletion with this offset and the
        // ListLife read above.
        WorkflowSyncJob syncJob = new WorkflowSyncJob(this, request, offset, listLife, callback, 0);
        WorkflowKind category = this.category;
        requestController.getClass();
        Intrinsics.checkNotNullParameter(category, "category");
        UnionRequestsImpl unionRequestsImpl = requestController.unionRequests;
        unionRequestsImpl.getClass();
        Intrinsics.checkNotNullParameter(category, "category");
        autoCloseable = unionRequestsImpl.dispatcher.execute(new ServiceRequest("GET", ConstraintUtils.concat("workflow?", RequestUtils.buildDocumentQuery(category, workflowFilter, offset, limit)), null), new RequestCallback(syncJob, 19, new ResponseParser(9)));
        request.value = autoCloseable;
        // A null handle from dispatch is reported as an uninitialized property, and requestHandle
        // keeps its previous value.
        if (autoCloseable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        // setResult does not cancel an earlier handle. Overwriting it here makes that earlier
        // response fail the identity check in RequestCompletion, so it is ignored.
        this.requestHandle = autoCloseable;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable autoCloseable = this.requestHandle;
            // Same release sequence as CancelableHolder.cancel: the release call is chosen by
            // runtime type, and the field is cleared only when the release succeeds.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ignored) {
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
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Once cleared, a completion still pending for the released handle no longer matches
            // and is dropped.
            this.requestHandle = null;
        } catch (Throwable throwable) {
            // Any Throwable from a release, checked or not, reaches the caller unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public final void close() {
        cancel();
    }

    @Override
    public final boolean isStopped() {
        return this.stopped;
    }

    @Override
    public final boolean isActive() {
        return this.requestHandle != null;
    }

    @Override
    public final void markDetached() {
        this.detached = true;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
