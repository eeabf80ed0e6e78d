/*
 * Recycler view that owns the state WorkflowGroupedListAdapter reads while it builds rows: filter,
 * entry list, empty annotation and subloading flag. Each setter refreshes only the adapter
 * positions its value affects. New entry lists go through the adapter's differ while the layout
 * manager's saved state is carried across the diff. The view asks for more data through
 * needsSubloadListHandler when the user nears the end. That check runs on attach, after each
 * layout, after a diff completes and when subloading ends. A WorkflowGroupedListAdapter and a
 * LinearLayoutManager must be installed first, because every setter and the check cast to them.
 */
package app.taskstatus

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.view.InsetsRecyclerView
import forms.model.GroupedListEntry
import android.app.WorkflowFilter

class WorkflowGroupedListView(context: Context) : InsetsRecyclerView(context) {

    private var filterValue: WorkflowFilter? = null

    /**
     * Reading before the first assignment throws, because of the !! on the backing field. Setting
     * it re-binds position 0, the filter row.
     */
    var filter: WorkflowFilter
        get() = filterValue!!
        set(value) {
            filterValue = value
            (adapter as WorkflowGroupedListAdapter).f(0)
        }

    var emptyListAnnotation: String? = null
        set(value) {
            field = value
            (adapter as WorkflowGroupedListAdapter).run { e(1 + groupedCount + 0) }
        }

    private var groupedListValue: List<GroupedListEntry>? = null

    var groupedList: List<GroupedListEntry>
        get() = groupedListValue!!
        set(value) {
            groupedListValue = value

            val adapter = adapter as WorkflowGroupedListAdapter
            // Set before submission so maybeRequestSubload stays idle until the completion
            // runnable clears it.
            adapter.pendingUpdateCount = 1

            // Layout state captured before the new list is diffed
            val savedState = layoutManager?.onSaveInstanceState()
            adapter.groupedListDiffer.b(groupedList, Runnable {
                // The saved state is restored after the diff has been applied, so the pre-update
                // scroll position is reapplied to the new list.
                savedState?.let { layoutManager?.onRestoreInstanceState(it) }
                adapter.pendingUpdateCount = 0
                maybeRequestSubload()
            })
        }

    var needsSubloadListHandler: (() -> Unit)? = null

    var subloading = false
        set(value) {
            val shouldShowOld = subloading
            field = value
            // Both trailing rows take their types from subloading, so both positions are refreshed
            // when it flips.
            if (value != shouldShowOld) {
                (adapter as WorkflowGroupedListAdapter).run { e(1 + groupedCount + 1) }
                (adapter as WorkflowGroupedListAdapter).run { e(1 + groupedCount + 0) }
            }

            // Runs even when the value is unchanged, so ending a load re-checks whether more is
            // needed.
            if (!subloading)
                maybeRequestSubload()
        }

    var filterChangedHandler: ((WorkflowFilter) -> Unit)? = null

    /** The list's load state: a sub-load shows as the trailing loading row. */
    var listState: app.data.ListStateDescription? = null
        set(value) {
            field = value
            subloading = value?.state == app.data.ListState.SUBLOADING
        }

    // Asks for more items once the layout manager's reported position is within 12 rows of the loaded entries' end
    private fun maybeRequestSubload() {
        if ((adapter as WorkflowGroupedListAdapter).pendingUpdateCount <= 0)
        // Example: with 40 entries, a last visible position of 28 or more triggers a request. A
        // position of -1, meaning nothing is laid out, never does.
        if ((layoutManager as LinearLayoutManager).findLastVisibleItemPosition().takeIf { it >= 0 }?.let { it >= (adapter as WorkflowGroupedListAdapter).groupedCount - 12 } == true)
            needsSubloadListHandler?.invoke()
    }

    override fun onAttached() {
        maybeRequestSubload()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after every layout pass, so the handler can fire repeatedly while the end stays in
        // view.
        maybeRequestSubload()
    }
}
