/*
 * Tracks loading of a paged list and reports a combined state to an optional observer. The
 * constructor subscribes a kind-0 ListUpdateListener, through a ResultDispatcher, to the
 * coordinator's persistence manager, so stored ListLife updates arrive in listLifecycle.
 * requestLoad decides whether a load may start and hands the fetcher a kind-1 listener that
 * receives the page result. reloadFlag, lastUpdated and loading are shared with
 * ListUpdateListener, and buildState needs listLifecycle to have been delivered first.
 */
package app.authentication;

import app.auth.outer.PageUtils;

import app.data.ListLife;
import app.data.ListState;
import app.data.ListStateDescription;
import app.data.LoadKind;

import app.observer.UnionListObserver;

import app.request3.ProcessSystemPair;
import app.request3.ResetCoordinator;
import app.request3.ResultDispatcher;

import app.task.ManagedResource;

import app.cert.CertPager;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.callbacks2.DispatchLambda;

import app.coroutine.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ListLoader implements AutoCloseable {
    /**
     * Set only by the kind-0 listener; buildState and requestLoad throw through Intrinsics while
     * it is still null.
     */
    public ListLife listLifecycle;
    /**
     * Tri-state load marker: null when no load is in flight, TRUE for a reload, FALSE for a load
     * or subload; buildState maps these to REGULAR, RELOADING and SUBLOADING.
     */
    public Boolean reloadFlag;
    public boolean loading;
    /**
     * Time of the last failed load in milliseconds, null after a successful one; non-RELOAD
     * requests inside the policy's recent window are skipped.
     */
    public Long lastUpdated;
    public UnionListObserver stateListener;
    public final ProcessSystemPair policy;
    public final ManagedResource job;
    public final CertPager fetcher;
    public final AutoCloseable subscription;

    public ListLoader(DispatchLambda coordinatorProvider, DispatchLambda policyProvider, DispatchLambda jobProvider, DispatchLambda fetcherProvider) {
        // Each provider is invoked once, in this order, and the coordinator is kept only long
        // enough to build the dispatcher and subscription.
        ResetCoordinator coordinator = (ResetCoordinator) coordinatorProvider.invoke();
        policy = (ProcessSystemPair) policyProvider.invoke();
        job = (ManagedResource) jobProvider.invoke();
        fetcher = (CertPager) fetcherProvider.invoke();
        ListUpdateListener listener = new ListUpdateListener(this, 0);
        ResultDispatcher dispatcher = new ResultDispatcher(listener, 5, coordinator);
        // This handle is the only reference kept to the subscription, and close releases it.
        subscription = coordinator.persistenceManager.subscribe(dispatcher);
    }

    @Override
    public final void close() throws Exception {
        // The job and fetcher are cancelled before the subscription handle is closed.
        job.cancel();
        fetcher.cancel();
        AutoCloseable subscriptionHandle = subscription;
        if (subscriptionHandle instanceof AutoCloseable) {
            subscriptionHandle.close();
            return;
        }
        // An executor other than the common pool is shut down and awaited in one-day waits; the
        // first interrupt forces shutdownNow, and the interrupt status is restored once the loop
        // ends.
        if (subscriptionHandle instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) subscriptionHandle;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if (subscriptionHandle instanceof TypedArray) {
            ((TypedArray) subscriptionHandle).recycle();
            return;
        }
        if (subscriptionHandle instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) subscriptionHandle).release();
            return;
        }
        // A null handle matches none of the checks and ends here with IllegalArgumentException.
        if (!(subscriptionHandle instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        }
        ((MediaDrm) subscriptionHandle).release();
    }

    public final ListStateDescription buildState() {
        ListLife listLife = listLifecycle;
        if (listLife == null) {
            Intrinsics.throwUninitializedProperty("listLife");
            throw null;
        }
        // expired is computed in every case, so the description carries it alongside any of the
        // three states.
        boolean expired = PageUtils.isListExpired(policy, listLife);
        Boolean reload = reloadFlag;
        if (reload != null) {
            // For example, a SUBLOAD in flight leaves reloadFlag FALSE, giving SUBLOADING.
            ListState state = reload.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING;
            return new ListStateDescription(state, expired);
        }
        ListState state = ListState.REGULAR;
        return new ListStateDescription(state, expired);
    }

    public final void requestLoad(LoadKind kind) {
        LoadKind reloadKind = LoadKind.RELOAD;
        LoadKind subloadKind = LoadKind.SUBLOAD;
        ManagedResource job = this.job;
        boolean fallback = false;
        CertPager fetcher = this.fetcher;
        // RELOAD always proceeds: it cancels any running fetch and job and clears the flag,
        // loading state and failure time, so none of the checks below apply to it.
        if (kind == reloadKind) {
            fetcher.cancel();
            job.cancel();
            reloadFlag = null;
            loading = false;
            lastUpdated = null;
        } else {
            // A load or subload already in flight blocks any new non-RELOAD request.
            if (reloadFlag != null) {
                return;
            }
            Number last = lastUpdated;
            ProcessSystemPair policyPair = policy;
            if (last != null && PageUtils.isRecentlyUpdated(policyPair, last.longValue())) {
                return;
            }
            // A plain LOAD runs only once the policy reports the list expired.
            if (kind == LoadKind.LOAD) {
                ListLife listLife = listLifecycle;
                if (listLife == null) {
                    Intrinsics.throwUninitializedProperty("listLife");
                    throw null;
                }
                if (!PageUtils.isListExpired(policyPair, listLife)) {
                    return;
                }
            }
            if (kind == subloadKind) {
                ListLife listLife = listLifecycle;
                if (listLife == null) {
                    Intrinsics.throwUninitializedProperty("listLife");
                    throw null;
                }
                // A SUBLOAD stops here when listLife.allLoads is set.
                if (listLife.allLoads) {
                    return;
                }
            }
        }
        if (!fetcher.isActive()) {
            job.isActive();
        }
        // reloadFlag becomes TRUE for RELOAD and FALSE otherwise, and fetcher.ready is its
        // negation, so ready is false only for a reload.
        fetcher.ready = !(reloadFlag = kind == reloadKind).equals(Boolean.TRUE);
        // subload is true only for SUBLOAD.
        boolean subload = kind == subloadKind ? true : fallback;
        // The kind-1 listener receives the page result and updates lastUpdated, loading and
        // reloadFlag.
        fetcher.loadPage(new ListUpdateListener(this, 1), subload);
        UnionListObserver observer = stateListener;
        // The observer sees the new in-flight state right after the load is issued.
        if (observer != null) {
            observer.invoke(buildState());
        }
    }
}
