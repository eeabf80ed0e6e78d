/*
 * Records in the picker's view model which region is showing at the top of the list while it
 * scrolls. RegionPickerFragment uses that value to restore the scroll position when its view is
 * recreated.
 */
package idpoint.impl_window.common.fragment.certificate_request_info

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selection.RegionItem

class RegionScrollListener(
    private val fragment: RegionPickerFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val fragment = this.fragment
        val view = fragment.view as RecyclerView
        val layoutManager = view.layoutManager as LinearLayoutManager
        // Falls back to the last visible position; when both are -1, for example with an empty
        // filtered list, viewedRegion is set to null.
        val pos = layoutManager.findFirstVisibleItemPosition().takeIf { it != -1 }
            ?: layoutManager.findLastVisibleItemPosition().takeIf { it != -1 }
        var item: RegionItem? = null
        if (pos != null) {
            item = fragment.regionAdapter.items[pos]
        }
        fragment.viewModel.viewedRegion = item
    }
}
