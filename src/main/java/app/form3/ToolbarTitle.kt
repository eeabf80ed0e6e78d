/*
 * Wraps a text view in a cell holder and styles it as a toolbar title in the master section
 * colour. Its padding depends on the button size read from the context, which must be a
 * PreviewStore. The title property reads and writes the view's text.
 */
package app.form3

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.picker.PlainCellHolder
import app.selection.ButtonSize.NORMAL
import app.selection.ButtonSize.WIDE
import app.selection.PreviewStore
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.util.dpToPixels

class ToolbarTitle(context: Context) : PlainCellHolder(AppCompatTextView(context, null)) {

    init {
        val view = wrappedView as AppCompatTextView
        view.gravity = Gravity.START
        view.ellipsize = TextUtils.TruncateAt.END
        view.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title)
        // This is set after the text appearance so that this colour replaces the one the style
        // brings.
        view.setTextColor(getSectionColor(context, SyncRole.MASTER))

        // NORMAL gives 12dp sides and an 8dp bottom. A context that is not a PreviewStore fails
        // this cast.
        val (horizontalDp, verticalDp) = when ((view.context as PreviewStore).buttonSize) {
            NORMAL -> 12f to 8f
            WIDE -> 16f to 12f
        }
        // Kept separate so only the top grows: NORMAL gives 8 + 14 = 22dp top.
        val titleExtraVerticalDp = when ((view.context as PreviewStore).buttonSize) {
            NORMAL -> 14f
            WIDE -> 20f
        }
        // Only the top gets the extra title space: WIDE gives 16dp sides, 32dp top and 12dp
        // bottom.
        view.setPadding(
            horizontalDp.dpToPixels(view.context),
            (verticalDp + titleExtraVerticalDp).dpToPixels(view.context),
            horizontalDp.dpToPixels(view.context),
            verticalDp.dpToPixels(view.context),
        )
    }

    /** The header text; null leaves the header empty, as the form's closing block uses it. */
    var title: String?
        get() = (wrappedView as AppCompatTextView).text?.toString()
        set(title) {
            val view = wrappedView as AppCompatTextView
            view.text = title
        }
}
