/*
 * Keeps the picker's view model told which region is at the top of the list. It uses the first
 * visible position, or the last one when there is no first. When neither exists it stores null, so
 * reopening can restore the scroll.
 */
package idpoint.impl_window.window.document_form.form_picker

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RegionScrollListener(
    private val fragment: RegionPickerFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = (fragment.view as RecyclerView).layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition().nullIfNoPosition() ?: layoutManager.findLastVisibleItemPosition().nullIfNoPosition()

        with(fragment.viewModel) {
            viewedRegion = firstVisibleItem?.let { fragment.regionAdapter.items[it] }
        }
    }

    /**
     * Turns RecyclerView.NO_POSITION into null, so the elvis fallback and the later let can skip
     * it.
     */
    private fun Int.nullIfNoPosition(): Int? = takeIf { it != RecyclerView.NO_POSITION }
}
