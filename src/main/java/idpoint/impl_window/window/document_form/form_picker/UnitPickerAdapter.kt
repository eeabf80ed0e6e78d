/*
 * Shows Unit values as two-label cells holding the name and the short name. The unit that matches
 * the view model's selection gets a checkmark. A tap stores that unit as selectedUnit and calls
 * the fragment's returnResult. The separator inset comes from the PreviewStore button size plus
 * the view's left padding.
 */
package idpoint.impl_window.window.document_form.form_picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import address.editor.ProfileView as DualLabelView
import app.geometry2.DPInsets
import app.geometry2.DPSize
import app.picker.PlainCellHolder
import app.model2.Unit
import app.selection.AccessoryType
import app.selection.ItemRole
import app.selection.PreviewStore
import app.util5.pxToDp

class UnitPickerAdapter(
    @JvmField val fragment: UnitPickerFragment,
    @JvmField var items: List<Unit>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = PlainCellHolder(DualLabelView(parent.context))
        holder.setup(ItemRole.DEFAULT)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PlainCellHolder
        val unit = items[position]

        with(holder.view as DualLabelView) {
            masterLabel.text = unit.name
            slaveLabel.text = unit.shortName

            val size = (context as PreviewStore).buttonSize
            // Ordinal 0 gives a spacing width of 12 and ordinal 1 gives 16. Any other button size
            // ordinal throws.
            val spacing = when (size.ordinal) {
                0 -> DPSize(12f, 8f)
                1 -> DPSize(16f, 12f)
                else -> throw NoWhenBranchMatchedException()
            }

            val padding = DPInsets(
                context.pxToDp(paddingLeft),
                context.pxToDp(paddingTop),
                context.pxToDp(paddingRight),
                context.pxToDp(paddingBottom),
            )

            // The separator starts after the spacing width plus the left padding in dp, for
            // example 12 + 4 = 16 at ordinal 0.
            val spacingInsets = DPInsets(
                spacing.width + padding.left,
                0f,
                0f,
                0f,
            )

            holder.setSeparatorInsets(spacingInsets)
            // Units match by code, not by instance. So when nothing is selected, null == null
            // checks any unit whose code is null.
            holder.setIndicator(if (unit.code == fragment.viewModel.selectedUnit?.code) AccessoryType.CHECKMARK else AccessoryType.EMPTY)
            holder.setOnTap {
                fragment.viewModel.selectedUnit = unit
                fragment.returnResult()
            }
        }
    }
}
