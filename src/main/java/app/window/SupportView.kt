/*
 * A RecyclerView that holds the support screen's data and asks its SupportAdapter to refresh
 * whenever a property changes. Each setter notifies the position its row sits at, computed from
 * the current contact count, and contacts triggers a full refresh since it moves every footer.
 * Every setter casts adapter to SupportAdapter, so that adapter must be attached before any
 * property is set. It also supplies the info text styling through a companion method.
 */
package app.window

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.geometry2.DPSize
import app.request.SupportContactPresentation
import app.selection.ItemRole
import app.selection.PreviewStore
import app.selection.SyncRole
import app.ui.util.getBackgroundColor
import app.ui.util.getSectionColor
import app.util5.dpSizeToSize
import app.util5.setPaddingSize
import app.view.InsetsRecyclerView

class SupportView(context: Context) : InsetsRecyclerView(context) {
    /**
     * Changing the list changes the item count and moves the info and report rows, so the whole
     * data set is refreshed.
     */
    var contacts = emptyList<SupportContactPresentation>()
        set(value) {
            field = value
            (adapter as SupportAdapter).notifyDataSetChanged()
        }

    var info: String? = null
        set(value) {
            field = value
            (adapter as SupportAdapter).apply {
                // The info row sits right after the last contact, at position n+1.
                notifyItemChanged(support.contacts.size + 1)
            }
        }

    var reportSendingAvailable: Boolean = false
        set(value) {
            // Nothing happens when the value is unchanged, so the row is not refreshed needlessly.
            if (field != value) {
                field = value
                (adapter as SupportAdapter).apply {
                    notifyItemChanged(support.contacts.size + 2)
                    if (field) {
                        // setBackgroundColor is not a member of the adapter, so inside apply it
                        // goes to this SupportView: available report sending gives the view a
                        // default background, unavailable clears it.
                        setBackgroundColor(
                                getBackgroundColor(context, ItemRole.DEFAULT)
                        )
                    } else {
                        background = null
                    }
                }
            }
        }

    var reportSendingActive: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // The row is refreshed only while available, since otherwise it is an empty cell
                // that shows no state.
                if (reportSendingAvailable) {
                    (adapter as SupportAdapter).apply {
                        notifyItemChanged(support.contacts.size + 2)
                    }
                }
            }
        }

    /**
     * Invoked when the report sending row is tapped; may be null, in which case the tap does
     * nothing.
     */
    var reportSendingHandler: (() -> Unit?)? = null

    private fun setupInfoAppearance(infoView: AppCompatTextView) {
        infoView.apply {
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextAppearance(android.R.style.TextAppearance_Material_Small)
            setTextColor(getSectionColor(infoView.context, SyncRole.SLAVE))
            // Same size class rule as the adapter: ordinal 0 gives 16 by 14 dp, ordinal 1 gives 22
            // by 20 dp, and any other ordinal throws.
            val padding = when ((infoView.context as PreviewStore).sizeClass.ordinal) {
                0 -> DPSize(16.0f, 14.0f)
                1 -> DPSize(22.0f, 20.0f)
                else -> throw NoWhenBranchMatchedException()
            }
            setPaddingSize(infoView.context.dpSizeToSize(padding))
        }
    }

    companion object {
        /**
         * Lets SupportAdapter style the info view through the private setup method of the given
         * SupportView.
         */
        fun applyInfoAppearance(support: SupportView, infoView: AppCompatTextView) {
            support.setupInfoAppearance(infoView)
        }
    }
}
