/*
 * Adapts one owning list fragment to a one-argument Callback, with an integer mode choosing among
 * three actions. Mode 0 pushes a grouped list into the fragment's list view, and mode 1 pushes a
 * filter into it unless the hasLoaded flag is set. Any other mode sends a filter to the view model
 * while holding that flag set, so mode 1 ignores the change this causes.
 */
package app.list.callbacks;

import kotlin.Unit;

import request.Callback;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import android.app.WorkflowFilter;

import app.taskstatus.WorkflowGroupedListView;

public final class GroupedListCallback implements Callback {
    public final int mode;
    public final TaskGroupedListFragment owner;

    public GroupedListCallback(TaskGroupedListFragment taskGroupedListFragment, int i2) {
        this.mode = i2;
        this.owner = taskGroupedListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns Unit.INSTANCE, so callers get no result beyond the side effect.
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                WorkflowGroupedListView workflowGroupedListView = this.owner.listView;
                // listView is filled in later; calling this before that throws an
                // uninitialized-property exception.
                if (workflowGroupedListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listView");
                    throw null;
                }
                Intrinsics.checkNotNull(list);
                workflowGroupedListView.setGroupedList(list);
                return Unit.INSTANCE;
            case 1:
                WorkflowFilter workflowFilter = (WorkflowFilter) obj;
                TaskGroupedListFragment taskGroupedListFragment = this.owner;
                // The filter reaches the list view only while hasLoaded is false.
                if (!taskGroupedListFragment.getHasLoaded()) {
                    WorkflowGroupedListView workflowGroupedListView2 = taskGroupedListFragment.listView;
                    if (workflowGroupedListView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listView");
                        throw null;
                    }
                    Intrinsics.checkNotNull(workflowFilter);
                    workflowGroupedListView2.setFilter(workflowFilter);
                }
                return Unit.INSTANCE;
            // Any mode other than 0 and 1 lands here; a null filter fails the parameter check
            // before anything changes.
            default:
                WorkflowFilter workflowFilter2 = (WorkflowFilter) obj;
                Intrinsics.checkNotNullParameter(workflowFilter2, "it");
                TaskGroupedListFragment taskGroupedListFragment2 = this.owner;
                // keep the filter observer from pushing this change back to the list view
                taskGroupedListFragment2.setHasLoaded(true);
                taskGroupedListFragment2.getViewModel().updateFilter(workflowFilter2);
                taskGroupedListFragment2.setHasLoaded(false);
                return Unit.INSTANCE;
        }
    }
}
