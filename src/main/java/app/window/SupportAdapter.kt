/*
 * Lists support contacts between a logo header and two optional footer rows inside a RecyclerView,
 * reading all data from the SupportView that owns it. Position 0 is the logo, positions 1 to n are
 * the n contacts, n+1 is the info text and n+2 is the report sending row. Each footer falls back
 * to view type 0, an empty cell, when its data is absent or switched off. The scaled logo bitmap
 * is computed once and cached in the context's PreviewStore for later holders.
 */
package app.window

import android.graphics.drawable.BitmapDrawable
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.FillScale
import app.geometry2.DPSize
import app.common.util.AppUtils.fitBitmapToView
import app.picker.EmptyCellHolder
import app.picker.PlainCellHolder
import app.selection.PreviewStore
import app.util5.ClientUtils
import app.util5.dpToPx
import app.util5.dpToPxFloat

class SupportAdapter(val support: SupportView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Three fixed rows are added to the contacts; with 2 contacts the count is 5, with positions 1
     * and 2 for contacts, 3 for info and 4 for report sending.
     */
    override fun getItemCount(): Int = support.contacts.size + 3

    // 2 - logo, 1 - contact, 3 - info, 4 - report sending, 0 - empty cell
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> 2
        // With no contacts this is position 1, and the report sending row below becomes position
        // 2.
        support.contacts.size + 1 -> if (support.info != null) 3 else 0
        support.contacts.size + 2 -> if (support.reportSendingAvailable) 4 else 0
        else -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        when (viewType) {
            1 -> itemView = TitledActionView(parent.context)
            2 -> {
                val logoView = AppCompatImageView(parent.context)
                val context = logoView.context
                val store = context as PreviewStore
                // The scaled logo is cached in the store under "appLogoFull"
                var logo = store.load("appLogoFull")
                if (logo == null) {
                    (context.applicationContext as PresentationContextHost).component
                    // Only reached on the first build, while the store holds no cached logo.
                    val drawable = context.getDrawable(2131165347)!!
                    val source = (drawable as BitmapDrawable).bitmap
                    val logoWidth = when (store.sizeClass.ordinal) {
                        0 -> 320.0f
                        1 -> 370.0f
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The logo is scaled into a square one third of the width in pixels; at size
                    // class 0 and a density of 2, 320 dp is 640 px, giving a side of about 213.3
                    // px.
                    val side = context.dpToPxFloat(logoWidth) / 3.0f
                    logo = ClientUtils.scaleBitmap(context, source, SizeF(side, side), FillScale(false))
                    store.store(logo, "appLogoFull")
                }
                fitBitmapToView(logoView, logo)
                val padding = when ((logoView.context as PreviewStore).sizeClass.ordinal) {
                    0 -> DPSize(16.0f, 14.0f)
                    1 -> DPSize(22.0f, 20.0f)
                    else -> throw NoWhenBranchMatchedException()
                }
                // The padding is twice the size class padding, so size class 0 gives 32 dp left
                // and right and 28 dp top and bottom.
                val horizontal = padding.width * 2.0f
                val vertical = 2.0f * padding.height
                logoView.setPadding(
                    logoView.context.dpToPx(horizontal),
                    logoView.context.dpToPx(vertical),
                    logoView.context.dpToPx(horizontal),
                    logoView.context.dpToPx(vertical)
                )
                itemView = logoView
            }

            // Appearance comes from SupportView through its companion, since the setup method
            // itself is private there.
            3 -> itemView = AppCompatTextView(parent.context, null).apply { SupportView.applyInfoAppearance(support, this) }

            4 -> itemView = SendReportView(parent.context)

            else -> return EmptyCellHolder(parent.context, 0)
        }
        return PlainCellHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder as PlainCellHolder
        when (position) {
            // The logo is fully set up when the holder is created, so binding has nothing to do.
            0 -> Unit
            support.contacts.size + 1 -> {
                // When info is null the cell is left as it is.
                support.info?.let { info ->
                    val view = cell.wrappedView as AppCompatTextView
                    view.text = info
                    return
                }
            }

            // Binds only while report sending is available; otherwise the position is an empty
            // cell.
            support.contacts.size + 2 -> if (support.reportSendingAvailable) {
                val view = cell.wrappedView as SendReportView
                view.setActive(support.reportSendingActive)
                // The handler is read when tapped, not when bound, so replacing
                // reportSendingHandler takes effect without a rebind.
                view.sendReportHandler = app.request.Action { support.reportSendingHandler?.invoke() }
                return
            }

            else -> {
                val view = cell.wrappedView as TitledActionView
                // The logo at position 0 shifts contacts by one, so position 1 shows contacts[0].
                val contact = support.contacts[position - 1]
                view.setTitle(contact.description)
                view.setButtonTitle(contact.title)
                view.setButtonHandler { contact.open(view) }
            }
        }
    }
}
