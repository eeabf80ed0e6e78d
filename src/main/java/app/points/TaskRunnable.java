/*
 * Runs one deferred step chosen by kind, reading its inputs from three untyped fields that are set
 * once in the constructor. Most kinds restore a saved layout state into a list view's layout
 * manager and then lower a pending counter on the matching adapter. The counter drops even when
 * the layout manager is null and nothing is restored. Kind 1 instead hands an Intent to an
 * EnhancedIntentService and completes a TaskCompletionSource. Kind 3 also refreshes grouped cell
 * positions, and kind 8 also asks the list to load more.
 */
package app.points;

import app.picker.GroupedCellHolder;

import app.callback2.ApplicationItem;

import app.certificatelist.CertificateListAdapter;
import app.certificatelist.CertificateListView;

import elbero.ContractorListAdapter;
import elbero.ContractorListView;

import app.data2.WorkflowListView;

import app.ui.title.UnionListAdapter;
import app.ui.title.UnionListView;

import app.taskstatus.WorkflowGroupedListAdapter;
import app.taskstatus.WorkflowGroupedListView;

import kotlin.collections.CollectionsKt;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A single Runnable whose behaviour is chosen by kind. What first, second and third hold depends
 * on kind, and casts in run() throw ClassCastException on a mismatch. Any kind outside 0 to 8
 * takes the default branch. Kinds 4, 6 and 7 ran inside emoji2, fragment and datatransport, whose
 * own classes run those steps; they are not built here.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind comes last in the argument list, after the three payload objects whose meaning it
     * fixes.
     */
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
                // Kind 0 reaches the layout manager through the view's getRecyclerView(), while
                // the other list kinds ask the view directly.
                RecyclerView.LayoutManager layoutManager = ((PointListView) this.first).getRecyclerView().getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState((Parcelable) this.second);
                }
                PointListAdapter pointListAdapter = (PointListAdapter) this.third;
                // The load count drops by one whether or not a saved state was restored above.
                pointListAdapter.setLoadCount(pointListAdapter.getLoadCount() - 1);
                return;
            case 1:
                Intent intent = (Intent) this.second;
                TaskCompletionSource<Void> taskCompletionSource = (TaskCompletionSource<Void>) this.third;
                EnhancedIntentService intentHandler = (EnhancedIntentService) this.first;
                // Calling getClass() on a null handler throws NullPointerException here, before
                // the intent is handled.
                intentHandler.getClass();
                try {
                    intentHandler.handleIntent(intent);
                    return;
                } finally {
                    taskCompletionSource.setResult(null);
                }
            case 2:
                RecyclerView.LayoutManager layoutManager2 = ((WorkflowGroupedListView) this.first).getLayoutManager();
                if (layoutManager2 != null) {
                    layoutManager2.onRestoreInstanceState((Parcelable) this.second);
                }
                WorkflowGroupedListAdapter workflowGroupedListAdapter = (WorkflowGroupedListAdapter) this.third;
                workflowGroupedListAdapter.setPendingUpdateCount(workflowGroupedListAdapter.getPendingUpdateCount() - 1);
                return;
            case 3:
                RecyclerView.LayoutManager layoutManager3 = ((CertificateListView) this.first).getLayoutManager();
                if (layoutManager3 != null) {
                    layoutManager3.onRestoreInstanceState((Parcelable) this.second);
                }
                CertificateListAdapter certificateListAdapter = (CertificateListAdapter) this.third;
                // Each element of this list is cast to ApplicationItem below, so an element of any
                // other type throws ClassCastException.
                List currentList = certificateListAdapter.getDiffer().f;
                int index = 0;
                for (Object obj : currentList) {
                    int nextIndex = index + 1;
                    // The index goes negative only after counting past Integer.MAX_VALUE items,
                    // and that case throws through CollectionsKt instead of passing on a wrong
                    // position.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ApplicationItem applicationItem = (ApplicationItem) obj;
                    // Example: for handles 5, 0 and 7, the items at index 0 and 2 update the
                    // holders at adapter positions 1 and 3, and the item at index 1 is skipped.
                    if (applicationItem.entity.handle != 0) {
                        // The holder is looked up one position past the item, so item 0 maps to
                        // holder 1. Items whose handle is 0 are skipped, and a missing or non-grouped
                        // holder is ignored.
                        RecyclerView.ViewHolder holder = certificateListAdapter.getListView().findViewHolderForAdapterPosition(nextIndex);
                        GroupedCellHolder groupedCellHolder = holder instanceof GroupedCellHolder ? (GroupedCellHolder) holder : null;
                        if (groupedCellHolder != null) {
                            // computePosition is given the item's own index and the whole list,
                            // not the holder's adapter position.
                            groupedCellHolder.getCell().setPosition(CertificateListAdapter.computePosition(index, currentList));
                        }
                    }
                    index = nextIndex;
                }
                // Pending updates drop by one only after every item in the list has been visited.
                certificateListAdapter.setPendingUpdates(certificateListAdapter.getPendingUpdates() - 1);
                return;
            case 5:
                RecyclerView.LayoutManager layoutManager4 = ((WorkflowListView) this.first).getLayoutManager();
                if (layoutManager4 != null) {
                    layoutManager4.onRestoreInstanceState((Parcelable) this.second);
                }
                WorkflowListView.Adapter workflowListAdapter = (WorkflowListView.Adapter) this.third;
                workflowListAdapter.setLoadCount(workflowListAdapter.getLoadCount() - 1);
                return;
            case 8:
                ContractorListView incrementalListView = (ContractorListView) this.first;
                RecyclerView.LayoutManager layoutManager5 = incrementalListView.getLayoutManager();
                if (layoutManager5 != null) {
                    layoutManager5.onRestoreInstanceState((Parcelable) this.second);
                }
                ContractorListAdapter contractorListAdapter = (ContractorListAdapter) this.third;
                contractorListAdapter.setPendingLoads(contractorListAdapter.getPendingLoads() - 1);
                // The value is not used.
                int sharedState = ContractorListView.INITIAL_MODE;
                // loadMoreIfNeeded runs last, after the restore and after the pending load count
                // has already been lowered.
                incrementalListView.loadMoreIfNeeded();
                return;
            default:
                // Every other kind, including 4, 6, 7 and negative values, lands here and treats
                // first as a UnionListView.
                RecyclerView.LayoutManager layoutManager6 = ((UnionListView) this.first).getLayoutManager();
                if (layoutManager6 != null) {
                    layoutManager6.onRestoreInstanceState((Parcelable) this.second);
                }
                UnionListAdapter unionListAdapter = (UnionListAdapter) this.third;
                // Unlike the other branches, this one resets the update count to zero instead of
                // subtracting one, so any number of outstanding updates is cleared at once.
                unionListAdapter.setUpdateCount(0);
                return;
        }
    }
}
