/*
 * Stores in UnitPickerFragment's view model the unit at the first visible position, falling back
 * to the last one, or null when neither exists. onViewCreated later uses it to scroll the list
 * back to where it was.
 */
package idpoint.impl_window.window.document_form.form_picker

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class UnitScrollListener(
    private val fragment: UnitPickerFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = (fragment.view as RecyclerView).layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition().nullIfNoPosition() ?: layoutManager.findLastVisibleItemPosition().nullIfNoPosition()

        with(fragment.viewModel) {
            // The index points into the adapter's current filtered items, not the full unit array.
            viewedUnit = firstVisibleItem?.let { fragment.unitAdapter.items[it] }
        }
    }

    private fun Int.nullIfNoPosition(): Int? = takeIf { it != RecyclerView.NO_POSITION }
}
