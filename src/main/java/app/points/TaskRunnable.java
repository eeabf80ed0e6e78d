package app.points;

import app.picker.GroupedCellHolder;

import app.callback2.ApplicationItem;

import app.certificatelist.CertificateListAdapter;
import app.certificatelist.CertificateListView;

import elbero.ContractorListAdapter;
import elbero.ContractorListView;

import app.incremental.IncrementalListAdapter;
import app.incremental.IncrementalListView;

import app.ui.title.UnionListAdapter;
import app.ui.title.UnionListView;

import app.taskstatus.WorkflowGroupedListAdapter;
import app.taskstatus.WorkflowGroupedListView;

import kotlin.collections.CollectionsKt;

import Z.l_2;
import Z.r_2;

import T2.p_2;

import e0.g0_2;

import androidx.recyclerview.widget.RecyclerView;
import app.recycler.m0_2;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import app.transport.i;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/**
 * A single Runnable whose behaviour is chosen by kind. What first, second and third hold depends
 * on kind, and casts in run() throw ClassCastException on a mismatch. Any kind outside 0 to 8
 * takes the default branch.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always kind 7. The callback argument is not stored.
     */
    public TaskRunnable(g1.a_2 first, i second, p.b_2 callback, b1.h third) {
        this.kind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The saved layout state is restored only when a layout manager exists, but the
                // counter is decremented either way.
                RecyclerView.LayoutManager layoutManager = ((PointListView) this.first).recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState((Parcelable) this.second);
                }
                ((PointListAdapter) this.third).loadCount--;
                return;
            case 1:
                Intent intent = (Intent) this.second;
                Q1.i taskCompletionSource = (Q1.i) this.third;
                T2.h intentHandler = (T2.h) this.first;
                intentHandler.getClass();
                try {
                    intentHandler.b(intent);
                    return;
                } finally {
                    taskCompletionSource.b(null);
                }
            case 2:
                RecyclerView.LayoutManager layoutManager2 = ((WorkflowGroupedListView) this.first).getLayoutManager();
                if (layoutManager2 != null) {
                    layoutManager2.onRestoreInstanceState((Parcelable) this.second);
                }
                WorkflowGroupedListAdapter workflowGroupedListAdapter = (WorkflowGroupedListAdapter) this.third;
                // The net result is pendingUpdateCount equal to the grouped count: a count of 3 is
                // set to 4 and then decremented back to 3.
                workflowGroupedListAdapter.setPendingUpdateCount(workflowGroupedListAdapter.getGroupedCount() + 1);
                workflowGroupedListAdapter.pendingUpdateCount--;
                return;
            case 3:
                RecyclerView.LayoutManager layoutManager3 = ((CertificateListView) this.first).getLayoutManager();
                if (layoutManager3 != null) {
                    layoutManager3.onRestoreInstanceState((Parcelable) this.second);
                }
                CertificateListAdapter certificateListAdapter = (CertificateListAdapter) this.third;
                List currentList = certificateListAdapter.differ.f;
                int index = 0;
                for (Object obj : currentList) {
                    int nextIndex = index + 1;
                    // Guards against the int index wrapping negative on a huge list.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ApplicationItem applicationItem = (ApplicationItem) obj;
                    if (applicationItem.data.id != 0) {
                        // The holder is looked up one position past the item, so item 0 maps to
                        // holder 1. Items whose id is 0 are skipped, and a missing or non-grouped
                        // holder is ignored.
                        m0_2 holder = certificateListAdapter.listView.K(nextIndex);
                        GroupedCellHolder groupedCellHolder = holder instanceof GroupedCellHolder ? (GroupedCellHolder) holder : null;
                        if (groupedCellHolder != null) {
                            groupedCellHolder.getCell().setPosition(CertificateListAdapter.computePosition(index, currentList));
                        }
                    }
                    index = nextIndex;
                }
                certificateListAdapter.loadCount--;
                return;
            case 4:
                r1.g_2 loader = (r1.g_2) this.first;
                q9.i callback = (q9.i) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                loader.getClass();
                try {
                    Z.g_2 config = q9.h.b(loader.a);
                    // This exception is caught below, so a missing provider reaches the callback
                    // and shuts the executor down.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    r_2 metadataLoader = (r_2) config.b;
                    // The executor is assigned under the loader's lock.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    ((Z.i) config.b).a(new l_2(callback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    callback.h(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 5:
                RecyclerView.LayoutManager layoutManager4 = ((ContractorListView) this.first).getLayoutManager();
                if (layoutManager4 != null) {
                    layoutManager4.onRestoreInstanceState((Parcelable) this.second);
                }
                ((ContractorListAdapter) this.third).loadCount--;
                return;
            case 6:
                ViewGroup viewGroup = (ViewGroup) this.first;
                e0.f_2 effect = (e0.f_2) this.third;
                // The view transition ends before the effect is reported.
                viewGroup.endViewTransition((View) this.second);
                ((g0_2) effect.c.a).c(effect);
                return;
            case 7:
                i route = (i) this.second;
                String backendName = route.a;
                b1.h event = (b1.h) this.third;
                g1.a_2 scheduler = (g1.a_2) this.first;
                scheduler.getClass();
                Logger logger = g1.a_2.f;
                try {
                    c1.h backend = scheduler.c.a(backendName);
                    // An unregistered backend only logs a warning and drops the event.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                        return;
                    }
                    b1.h decoratedEvent = ((Z0.b_2) backend).a(event);
                    j1.c_2 queue = scheduler.e;
                    ((i1.h) queue).x(new p_2(scheduler, route, decoratedEvent, 1));
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            case 8:
                IncrementalListView incrementalListView = (IncrementalListView) this.first;
                RecyclerView.LayoutManager layoutManager5 = incrementalListView.getLayoutManager();
                if (layoutManager5 != null) {
                    layoutManager5.onRestoreInstanceState((Parcelable) this.second);
                }
                ((IncrementalListAdapter) this.third).pendingLoads--;
                // The value is not used.
                int sharedState = IncrementalListView.sharedState;
                // Runs after the decrement, so the check sees the reduced pending count.
                incrementalListView.loadMoreIfNeeded();
                return;
            default:
                RecyclerView.LayoutManager layoutManager6 = ((UnionListView) this.first).getLayoutManager();
                if (layoutManager6 != null) {
                    layoutManager6.onRestoreInstanceState((Parcelable) this.second);
                }
                ((UnionListAdapter) this.third).updateCount--;
                return;
        }
    }
}
