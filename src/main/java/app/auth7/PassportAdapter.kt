/*
 * Drives a RecyclerView form whose rows are keyed by PassportRow, reading every value from the
 * PassportView passed in as support. getItemViewType maps each entry to a view type,
 * onCreateViewHolder builds the matching view wrapped in a PlainCellHolder, and onBindViewHolder
 * fills it by the same entry. Rows that are switched off (the day picker while dayPickerVisible is
 * false, the warning while support.warning is null, and the space row) share type 8, which gives a
 * bare View and binds nothing. User input goes back through support's handle methods, and
 * dayPickerVisible, the only state the adapter owns, changes both view types and separators.
 */
package app.auth7

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import idpoint.impl_window.common.common.PresentationContextHost
import app.contextmenu.ImeAction
import app.contextmenu.NumpadField
import app.contextmenu.TextFieldRow
import app.form2.ItemView
import app.geometry2.DPInsets
import app.geometry2.DPSize
import app.picker.DatePickerView
import app.picker.PlainCellHolder
import app.selection.AccessoryType
import app.selection.DialogAction
import app.selection.ItemRole
import app.selection.PreviewStore
import app.selection.SyncRole
import app.util4.ModelMappers
import widget.AppTextView
import app.ui.util.getSectionColor
import app.ui.util.getStatusColor
import app.util5.PassportUtils
import app.util5.dpSizeToSize
import app.util5.formatDate
import app.util5.htmlLinksToSpans
import app.util5.setPaddingSize

class PassportAdapter(val support: PassportView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by getItemViewType and onBindViewHolder; after changing it the affected positions must
     * be notified, or recycled cells keep their old type and separator.
     */
    var dayPickerVisible = false
    fun hideDayPicker() {
        // Returns early when the picker is already hidden, so repeated calls post no extra change
        // notifications.
        if (!dayPickerVisible) return

        dayPickerVisible = false
        // Positions 2 and 3 are refreshed so their view type and separator are computed again with
        // the flag now false.
        notifyItemChanged(2)
        notifyItemChanged(3)
    }

    /**
     * The count is one less than the number of PassportRow entries, so the last declared entry
     * never gets a position.
     */
    override fun getItemCount(): Int = PassportRow.entries.size - 1

    /**
     * Positions index PassportRow.entries directly, so position n is the n-th declared entry and
     * must stay in step with onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (PassportRow.entries[position]) {
        PassportRow.TITLE -> 0
        PassportRow.PASSPORT_NUMBER -> 1
        PassportRow.MAX_BOUND -> 2
        // Type 8 stands for a hidden row: onCreateViewHolder gives it a plain View and
        // onBindViewHolder leaves it untouched.
        PassportRow.MAX_BOUND_PICKER -> if (dayPickerVisible) 3 else 8
        PassportRow.MIN_BOUND -> 4
        PassportRow.MIN_BOUND_HINT -> {
            (support.context.applicationContext as PresentationContextHost).component.presentation.services.passportConfig
            5
        }
        PassportRow.WARNING -> if (support.warning != null) 6 else 8
        PassportRow.VALIDATION_STATE -> 7
        PassportRow.SPACE -> 8
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val passportUi: View
        when (viewType) {
            0 -> passportUi = AppCompatTextView(parent.context, null).apply {
                // Padding depends on the context's size class: ordinal 0 gives 16 by 14 dp,
                // ordinal 1 gives 22 by 20 dp, and any other ordinal throws.
                val padding = when ((context as PreviewStore).sizeClass.ordinal) {
                    0 -> DPSize(16.0f, 14.0f)
                    1 -> DPSize(22.0f, 20.0f)
                    else -> throw NoWhenBranchMatchedException()
                }
                setPaddingSize(context.dpSizeToSize(padding))
                ellipsize = TextUtils.TruncateAt.END
                setTextAppearance(android.R.style.TextAppearance_Material_Headline)
                setTextColor(getSectionColor(context, SyncRole.MASTER))
            }

            1 -> passportUi = NumpadField(parent.context).apply {
                title = "\u0421\u0435\u0440\u0438\u044f \u0438 \u043d\u043e\u043c\u0435\u0440"
                setPlaceholder("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0435\u0440\u0438\u044e \u0438 \u043d\u043e\u043c\u0435\u0440")
                // Input mask for the number field: a group of two characters, a space, then a
                // group of seven.
                template = "XX XXXXXXX"
            }

            2 -> passportUi = TextFieldRow(parent.context).apply {
                title = "\u0414\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u0435\u043d \u0434\u043e"
                setTextPlaceholder("\u0414\u0414.\u041c\u041c.\u0413\u0413\u0413\u0413")
            }

            // Type 3 is only produced while dayPickerVisible is true, so this view exists only
            // while the picker row is shown.
            3 -> passportUi = DatePickerView(parent.context)
            4 -> passportUi = TextFieldRow(parent.context).apply {
                title = "\u0414\u0430\u0442\u0430 \u0440\u043e\u0436\u0434\u0435\u043d\u0438\u044f"
                setTextPlaceholder("\u0414\u0414.\u041c\u041c.\u0413\u0413\u0413\u0413")
            }

            5 -> passportUi = AppTextView(parent.context, null).apply {
                gravity = Gravity.START
                ellipsize = TextUtils.TruncateAt.END
                setTextAppearance(android.R.style.TextAppearance_Material_Small)
                setTextColor(getSectionColor(context, SyncRole.SLAVE))
                setLinkTextColor(getStatusColor(context, DialogAction.DO))
                setPaddingSize(PassportUtils.getDefaultSize(this.context))
            }

            6 -> passportUi = AppTextView(parent.context, null).apply {
                PassportUtils.styleBody(this)
            }

            7 -> passportUi = ItemView(parent.context).apply {
                PassportUtils.applyDefaultPadding(this)
            }

            else -> passportUi = View(parent.context)
        }
        return PlainCellHolder(passportUi)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every type built above is wrapped in a PlainCellHolder, so this cast holds for all
        // positions.
        val cell = holder as PlainCellHolder
        when (PassportRow.entries[position]) {
            // Each cast below matches the view that onCreateViewHolder builds for the type
            // getItemViewType gives that entry.
            PassportRow.TITLE -> (cell.wrappedView as AppCompatTextView).apply {
                cell.background2 = ItemRole.DEFAULT
                text = "\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u0437\u0430\u0433\u0440\u0430\u043d\u043f\u0430\u0441\u043f\u043e\u0440\u0442\u0430"
            }

            PassportRow.PASSPORT_NUMBER -> (cell.wrappedView as NumpadField).apply {
                this@PassportAdapter.support.passportNumber.let {
                    cell.background2 = ItemRole.DEFAULT
                    cell.separator2 = preferredSeparatorInsets
                    numeric = it
                    returnKeyStyle = ImeAction.DONE
                    // Listeners are set again on every bind, so a recycled field always reports to
                    // the current support.
                    numericChangedListener = app.request.Callback { this@PassportAdapter.support.handleChangePassportNumber(this) }
                }
            }

            PassportRow.MAX_BOUND -> (cell.wrappedView as TextFieldRow).apply {
                cell.background2 = ItemRole.DEFAULT
                cell.indicator2 = AccessoryType.EXTENDING
                // While the picker is open the separator is replaced by empty insets, so this row
                // joins the picker cell below it.
                cell.separator2 = if (dayPickerVisible) DPInsets() else preferredSeparatorInsets
                text = this@PassportAdapter.support.maxBound.formatDate()
                // The tap hands the adapter itself to support, which lets support act on the
                // adapter in response.
                cell.onTapListener = app.request.Action { this@PassportAdapter.support.handleTapMaxBound(this@PassportAdapter) }
            }

            // With the picker hidden the cell is the type 8 placeholder and nothing is bound.
            PassportRow.MAX_BOUND_PICKER -> if (dayPickerVisible) (cell.wrappedView as DatePickerView).apply {
                cell.background2 = ItemRole.HELPER
                cell.separator2 = DPInsets()
                // The picker starts at support.maxBound, and each picked day is passed to
                // support.handleChangeMaxBound.
                setDay(this@PassportAdapter.support.maxBound) { day -> this@PassportAdapter.support.handleChangeMaxBound(day) }
            }

            PassportRow.MIN_BOUND -> (cell.wrappedView as TextFieldRow).apply {
                cell.background2 = ItemRole.DEFAULT
                // No accessory and no tap listener are set here, so this date is shown read-only.
                cell.indicator2 = AccessoryType.EMPTY
                cell.separator2 = preferredSeparatorInsets
                text = this@PassportAdapter.support.minBound.formatDate()
            }

            PassportRow.MIN_BOUND_HINT -> {
                (support.context.applicationContext as PresentationContextHost).component.presentation.services.passportConfig
                val view = cell.wrappedView as AppCompatTextView
                // The HTML anchor is turned into spans so that only the linked part of the
                // sentence is clickable.
                val spannableText = htmlLinksToSpans("\u0415\u0441\u043b\u0438 \u0434\u0430\u0442\u0430 \u043d\u0435\u0432\u0435\u0440\u043d\u0430\u044f, <a href=\"https://lk.gosuslugi.ru/settings/account\">\u0438\u0437\u043c\u0435\u043d\u0438\u0442\u0435 \u0435\u0451 \u0432 \u0440\u0430\u0437\u0434\u0435\u043b\u0435 \u00ab\u041b\u0438\u0447\u043d\u044b\u0435 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b\u00bb</a>")
                val deeplinkHandler = (view.context.applicationContext as PresentationContextHost).component.presentation.services.deeplinkHandler
                // Link taps go to the application's deeplinkHandler rather than to a default
                // handler; the cast to AppTextView holds because type 5 builds an AppTextView.
                ModelMappers.setClickableText(view as AppTextView, spannableText, deeplinkHandler::deeplink)
            }

            // When warning is null the let block does not run and the placeholder cell stays
            // empty.
            PassportRow.WARNING -> this@PassportAdapter.support.warning?.let {
                PassportUtils.setTextWithLinks(cell.wrappedView as AppTextView, it)
                return
            }

            PassportRow.VALIDATION_STATE -> (cell.wrappedView as ItemView).apply {
                cell.background2 = ItemRole.DEFAULT
                item = this@PassportAdapter.support.validationState
            }

            // The space row only takes up room and needs no binding.
            PassportRow.SPACE -> Unit
        }
    }
}
