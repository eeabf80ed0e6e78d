/*
 * Binds region items into a RecyclerView of two-label cells for RegionPickerFragment, with the
 * title in one label and the numeric code in the other. Each bind reads the fragment's view model
 * to put a checkmark on the selected region. A tap writes the new selection back to the view model
 * and calls sendRegionResult. When the filter keyword changes, the fragment replaces items and
 * calls notifyDataSetChanged. There is a single view type.
 */
package idpoint.impl_window.common.fragment.certificate_request_info

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.certificate.request.TwoLabelLayout
import app.geometry2.DPInsets
import app.geometry2.DPSize
import app.picker.PlainCellHolder
import app.selection.AccessoryType
import app.selection.ButtonSize
import app.selection.ItemRole
import app.selection.ButtonSizeProvider
import app.selection.RegionItem
import text.title
import app.util5.pxToDpInt

class RegionAdapter(
    val fragment: RegionPickerFragment,
    var items: List<RegionItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PlainCellHolder
        val item = items[position]
        val labelLayout = holder.getWrappedView() as TwoLabelLayout
        labelLayout.titleView.text = item.title
        labelLayout.valueView.text = item.code.toString()
        // The cell's context must implement ButtonSizeProvider or the cast throws; the size picks
        // the figure width, 12 dp for NORMAL and 16 dp for WIDE.
        val buttonSize = (labelLayout.context as ButtonSizeProvider).buttonSize
        val figureSize = when (buttonSize) {
            ButtonSize.NORMAL -> DPSize(12f, 8f)
            ButtonSize.WIDE -> DPSize(16f, 12f)
        }
        // The cell's pixel padding is converted back to dp so that it can be added to the dp
        // figure width below.
        val padding = DPInsets(
            labelLayout.context.pxToDpInt(labelLayout.paddingLeft),
            labelLayout.context.pxToDpInt(labelLayout.paddingTop),
            labelLayout.context.pxToDpInt(labelLayout.paddingRight),
            labelLayout.context.pxToDpInt(labelLayout.paddingBottom),
        )
        // Example: with a 16 dp left padding and NORMAL size, the separator starts 16 + 12 = 28 dp
        // from the left edge.
        val textStart = padding.left + figureSize.width
        holder.setSeparatorInsets(DPInsets(textStart, 0f, 0f, 0f))
        holder.setAccessory(
            if (item == fragment.viewModel.selectedRegion) {
                AccessoryType.CHECKMARK
            } else {
                AccessoryType.EMPTY
            }
        )
        // The selection is stored before sendRegionResult runs because that method reads it back
        // from the view model.
        holder.setOnTapListener {
            fragment.viewModel.selectedRegion = item
            fragment.sendRegionResult()
        }
    }

    /**
     * Every cell is a full-width TwoLabelLayout wrapped in a PlainCellHolder, which both casts in
     * onBindViewHolder rely on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val labelLayout = TwoLabelLayout(parent.context)
        labelLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.FILL_HORIZONTAL
        }
        val holder = PlainCellHolder(labelLayout)
        holder.setBackgroundRole(ItemRole.DEFAULT)
        return holder
    }
}
