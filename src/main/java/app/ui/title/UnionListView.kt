/*
 * A recycler view for a list of unions that asks for the next page when the user scrolls near its
 * end. Setting unions submits the list to the adapter's differ and sets updateCount to 1. While
 * updateCount stays above zero, loadMoreIfNearEnd does nothing. The check for more rows runs on
 * attach, on each layout and when subloading turns off.
 */
package app.ui.title

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback2.EntityHolder
import app.points.TaskRunnable
import app.view.InsetsRecyclerView

class UnionListView(context: Context) : InsetsRecyclerView(context) {

    var unions: List<EntityHolder>? = null
        set(value) {
            field = value
            val unionAdapter = adapter as UnionListAdapter
            // This is set before submitting, so the layouts caused by the diff cannot call the
            // paging handler in the middle of the update.
            unionAdapter.updateCount = 1
            unionAdapter.run {
                differ.submitList(listView.unions, TaskRunnable(listView, listView.layoutManager?.onSaveInstanceState(), unionAdapter, 9))
            }
        }

    var subloading = false
        set(value) {
            val old = field
            field = value
            if (value != old) {
                val unionAdapter = adapter as UnionListAdapter
                // This redraws the row just after the last union, at index unionCount, only when
                // the flag actually changes.
                unionAdapter.notifyItemChanged(unionAdapter.unionCount)
            }
            if (!field) {
                loadMoreIfNearEnd()
            }
        }

    var needsSubloadUnionsHandler: (() -> Unit)? = null

    override fun onAttached() {
        loadMoreIfNearEnd()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        loadMoreIfNearEnd()
    }

    fun loadMoreIfNearEnd() {
        val unionAdapter = adapter as UnionListAdapter
        if (unionAdapter.updateCount > 0) return

        val manager = layoutManager as LinearLayoutManager
        val position = manager.findLastVisibleItemPosition()
        // With 30 unions, a last visible position of 19 or more triggers the handler. A position
        // of -1 means nothing is visible yet.
        if (position >= 0 && position >= unionAdapter.unionCount - 11)
            needsSubloadUnionsHandler?.invoke()
    }
}
