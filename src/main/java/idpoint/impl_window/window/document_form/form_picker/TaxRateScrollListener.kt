/*
 * On each scroll, records in the tax rate picker's view model the item at the first visible
 * position, or else the last one. It stores null when nothing is visible. The list is reached
 * through the fragment's own view, not the recyclerView parameter.
 */
package idpoint.impl_window.window.document_form.form_picker

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TaxRateScrollListener(
    private val fragment: TaxRatePickerFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = (fragment.view as RecyclerView).layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition().nullIfNoPosition() ?: layoutManager.findLastVisibleItemPosition().nullIfNoPosition()

        with(fragment.viewModel) {
            // The adapter is looked up again on every scroll, so it must be a TaxRatePickerAdapter
            // whose items match the positions being shown.
            viewedValue = firstVisibleItem?.let {
                ((fragment.view as RecyclerView).adapter as TaxRatePickerAdapter).items.get(it)
            }
        }
    }

    private fun Int.nullIfNoPosition(): Int? = takeIf { it != RecyclerView.NO_POSITION }
}
