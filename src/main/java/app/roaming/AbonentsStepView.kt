/*
 * Shows the abonent selection step as a vertical recycler whose AbonentsAdapter reads the abonents
 * list and the shared inviteButton directly from this view. Assigning abonents stores the new list
 * and calls the adapter's d(). setupAnnotationAppearance styles the adapter's annotation rows.
 */
package app.roaming

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.form.ButtonState
import app.geometry2.DPSize
import app.identification2.TaskDispatcher
import app.model2.EdoAbonent
import app.selection.ButtonSize
import app.selection.ItemRole
import app.selection.PreviewStore
import app.selection.SyncRole
import app.ui.util.getBackgroundColor
import app.ui.util.getSectionColor
import app.util5.ViewHelpers
import app.util5.dpSizeToSize
import app.view.InsetsRecyclerView

class AbonentsStepView(context: Context) : InsetsRecyclerView(context) {
    var abonentDidSelectHandler: ((EdoAbonent) -> Unit)? = null
    val inviteButton = ButtonState().apply {
        label.setText("Пригласить")
    }

    /**
     * The emptyList initializer writes the backing field without running the setter. The adapter
     * cast in the setter therefore runs only on later assignments, after init has installed an
     * AbonentsAdapter.
     */
    var abonents: List<EdoAbonent> = emptyList()
        set(value) {
            field = value
            (adapter as AbonentsAdapter).d()
        }

    init {
        setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter keeps this view and reads abonents and inviteButton from it on every bind,
        // so neither is copied into the adapter.
        adapter = AbonentsAdapter(this)

        inviteButton.clickListener = TaskDispatcher(5, this)
    }

    /**
     * Used for the adapter's annotation rows. The context must implement PreviewStore or the cast
     * below throws. Padding is 12×8 dp for NORMAL buttons and 16×12 dp for WIDE.
     */
    internal fun setupAnnotationAppearance(view: AppCompatTextView) {
        view.gravity = Gravity.START
        view.ellipsize = TextUtils.TruncateAt.END
        view.setTextAppearance(android.R.style.TextAppearance_Material_Small)
        view.setTextColor(getSectionColor(view.context, SyncRole.SLAVE))

        ViewHelpers.setPaddingSize(
            view, dpSizeToSize(
                view.context, when ((view.context as PreviewStore).buttonSize) {
                    ButtonSize.NORMAL -> DPSize(12f, 8f)
                    ButtonSize.WIDE -> DPSize(16f, 12f)
                }
            )
        )
    }
}
