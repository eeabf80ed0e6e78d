package elbero

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.util5.applyColorScheme
import app.view.InsetsRecyclerView
import forms.model.FormItem

class ContractorListView(context: Context) : InsetsRecyclerView(context) {
    var contractors: List<FormItem>? = null
    var subtitle: CharSequence? = null

    var pickerMode: Boolean = false
        /**
         * Every row's indicator depends on this flag, so all rows are rebound.
         */
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }
    var selectEntityHandler: ((FormItem) -> Unit)? = null

    var annotationLinkHandler: ((String) -> Any?)? = null

    var needsSubloadContractorsHandler: (() -> Unit)? = null

    /**
     * The list's load state: RELOADING drives the enclosing pull-to-refresh spinner and
     * SUBLOADING the list's own loading row; any other state clears both.
     */
    var listState: app.data.ListStateDescription? = null
        set(value) {
            field = value
            if (value != null) {
                (parent as? androidx.swiperefreshlayout.widget.SwipeRefreshLayout)?.apply {
                    applyColorScheme(value.deprecated)
                    isRefreshing = value.state == app.data.ListState.RELOADING
                }
                subloading = value.state == app.data.ListState.SUBLOADING
            }
        }
    var subloading: Boolean = false
        set(value) {
            // Both trailing rows take their view type from this flag, so each is rebound when it
            // changes.
            val old = field
            field = value
            if (value != old) {
                val a = adapter as ContractorListAdapter
                a.notifyItemChanged(a.itemCount - 1)

                if (subtitle != null) (adapter as ContractorListAdapter).notifyItemChanged(a.itemCount - 2)
            }
            // The end of a page load checks at once whether the next page is already needed.
            if (!value) loadMoreIfNeeded()
        }

    // Asks for the next page once the visible position comes within 11 items of the loaded contractors' end
    fun loadMoreIfNeeded() {
        val a = adapter as ContractorListAdapter
        if (subloading || a.updating || a.pendingLoads > 0) return
        val first = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().takeIf { it >= 0 }
            ?: return
        val list = adapter as ContractorListAdapter
        val size = list.getContractorCount()
        // With 50 contractors, a first visible position of 39 or more asks for more. An empty list
        // always asks.
        if (first < size - 11) return
        needsSubloadContractorsHandler?.invoke()
    }

    override fun onAttached() {
        loadMoreIfNeeded()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        loadMoreIfNeeded()
    }

    fun updateContractors(newData: List<FormItem>?, newSubtitle: CharSequence?) {
        contractors = newData
        subtitle = newSubtitle

        val a = adapter as ContractorListAdapter
        // The subtitle row is rebound before the list changes, at its position for the old count.
        a.notifyItemChanged(a.itemCount - 2)
        val a2 = adapter as ContractorListAdapter
        val oldHasData = a2.hasData

        // An empty list is stored as null, so hasData is false for it.
        val list = contractors?.takeIf { it.isNotEmpty() }
        a2.hasData = list != null
        val data = a2.differ
        val d2 = data
        // With nothing to diff against the list is replaced at once, otherwise it is diffed in the background
        if ((list == null || !oldHasData) && a2.pendingLoads == 0) {
            // While updating is set, loadMoreIfNeeded stays idle during the direct replacement,
            // and it runs once afterwards. Scroll state is restored around the full rebind.
            a2.updating = true
            val state = layoutManager?.onSaveInstanceState()
            d2.submitList(list, null)
            a2.notifyDataSetChanged()
            layoutManager?.onRestoreInstanceState(state)
            a2.updating = false
            loadMoreIfNeeded()
        } else {
            // This is reset in the commit callback, after the saved scroll position is
            // restored on the diffed list.
            a2.pendingLoads = 1
            val state = layoutManager?.onSaveInstanceState()
            d2.submitList(list) {
                layoutManager?.onRestoreInstanceState(state)
                a2.pendingLoads = 0
                loadMoreIfNeeded()
            }
        }
    }

    companion object {
        const val INITIAL_MODE = 0
    }
}
