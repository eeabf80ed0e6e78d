/*
 * Binds a list of regions to RecyclerView rows, one plain title/subtitle cell per region showing
 * its name and code. At bind time each row gets a separator inset, from the button size its
 * context reports, and a checkmark if it is the region selected in the fragment's view model.
 */
package idpoint.impl_window.window.document_form.form_picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import address.editor.TitleSubtitleGroup
import app.geometry2.DPInsets
import app.geometry2.DPSize
import app.picker.PlainCellHolder
import app.model2.Region
import app.selection.AccessoryType
import app.selection.ItemRole
import app.selection.PreviewStore
import app.util5.pxToDp
import app.download2.SwitchTask

/**
 * The fragment is kept so each bind can read the current selection; items is a var so the list can
 * be swapped before a notify call.
 */
class RegionPickerAdapter(
    @JvmField val fragment: RegionPickerFragment,
    @JvmField var items: List<Region>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = PlainCellHolder(TitleSubtitleGroup(parent.context))
        holder.setup(ItemRole.DEFAULT)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns a PlainCellHolder.
        holder as PlainCellHolder
        val region = items[position]

        with(holder.view as TitleSubtitleGroup) {
            title.text = region.name
            subtitle.text = region.code

            // The row's context must implement PreviewStore, or this cast throws.
            val size = (context as PreviewStore).buttonSize
            // Only the width of this size is used below: 12 for ordinal 0 and 16 for ordinal 1.
            val spacing = when (size.ordinal) {
                0 -> DPSize(12f, 8f)
                1 -> DPSize(16f, 12f)
                else -> throw NoWhenBranchMatchedException()
            }

            // The view's pixel padding is turned into dp so it can be added to the dp spacing.
            val padding = DPInsets(
                context.pxToDp(paddingLeft),
                context.pxToDp(paddingTop),
                context.pxToDp(paddingRight),
                context.pxToDp(paddingBottom),
            )

            // The separator starts past the spacing and the left padding. For example, ordinal 0
            // with 16dp of left padding gives a 28dp left inset and zero on the other sides.
            val spacingInsets = DPInsets(
                spacing.width + padding.left,
                0f,
                0f,
                0f,
            )

            holder.setSeparatorInsets(spacingInsets)
            // The Region's equals decides which row shows the checkmark.
            holder.setIndicator(if (region == fragment.viewModel.selectedRegion) AccessoryType.CHECKMARK else AccessoryType.EMPTY)
            // A tap stores the selection, redraws the old and new rows and sends the result at once.
            holder.setOnTap(SwitchTask(this@RegionPickerAdapter, 19, region))
        }
    }
}
