package app.roaming

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.form.ButtonState
import app.jalronia.ContractorSearchMutableData
import app.points.ScrollCallback
import app.selection.ItemRole
import app.support.SupportHelpers
import app.ui.util.getBackgroundColor
import app.util5.DataUtils
import app.util5.isDigitsMatchingTemplate
import app.view.InsetsRecyclerView
import request.Action
import request.Callback

/**
 * The contractor search form of the roaming step: the role choice and the INN, INNLE and KPP
 * fields that the role asks for, then the search button. Rows come from [ContractorFieldAdapter].
 */
class FieldView(context: Context) : InsetsRecyclerView(context) {

    /**
     * The form being edited. The adapter reads it under the names data and searchData, and
     * FieldChangeListener under boundData; all three are this one object. Setting it rebinds
     * every row and the button.
     */
    @JvmField
    var boundData: ContractorSearchMutableData? = null

    var data: ContractorSearchMutableData?
        get() = boundData
        set(value) {
            boundData = value
            adapter?.notifyDataSetChanged()
            refreshState()
        }

    val searchData: ContractorSearchMutableData?
        get() = boundData

    /** Runs after every edit of the form. */
    var dataChangedHandler: Action? = null

    /** Receives the form once the search button or the keyboard's done key is used on a valid form. */
    var doneHandler: Callback? = null

    val actionButton = ButtonState().apply {
        label.setValue("Найти")
    }

    init {
        setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        // The adapter is set before data can be assigned, because the data setter rebinds it.
        adapter = ContractorFieldAdapter(this)
        actionButton.clickListener = app.request.Action(::handleDoneButton)
        // A field that could not be focused at once (ActionHandler) is focused on the next scroll.
        setOnScrollChangeListener(ScrollCallback(this, 2))
        refreshState()
    }

    /**
     * True when a role is chosen and every field shown for it is complete and valid: the INN of
     * 12 digits passing isValidInn12, the INNLE of 10 digits passing isValidInn10, the KPP of 9
     * digits. The rows shown follow the same SupportHelpers checks as the adapter.
     */
    private val isComplete: Boolean
        get() {
            val form = boundData ?: return false
            val role = form.role ?: return false
            if (SupportHelpers.isOkStatus(role)) {
                val inn = form.inn ?: return false
                if (!inn.isDigitsMatchingTemplate("X X X X X X X X X X X X") || !DataUtils.isValidInn12(inn)) {
                    return false
                }
            }
            if (SupportHelpers.isErrorStatus(role)) {
                val innle = form.innle ?: return false
                if (!innle.isDigitsMatchingTemplate("X X X X X X X X X X") || !DataUtils.isValidInn10(innle)) {
                    return false
                }
            }
            if (SupportHelpers.isWarningStatus(role)) {
                val kpp = form.kpp ?: return false
                if (!kpp.isDigitsMatchingTemplate("X X X X X X X X X")) {
                    return false
                }
            }
            return true
        }

    /** The search button is enabled only for a complete form. */
    fun refreshState() {
        actionButton.disabled.setValue(!isComplete)
    }

    /** A new role changes which fields are asked for, and so whether the form is complete. */
    fun onRoleChanged() {
        refreshState()
    }

    /**
     * Closes the role list and the keyboard, then hands a complete form to doneHandler. An
     * incomplete form is kept for editing.
     */
    fun handleDoneButton() {
        val adapter = adapter as ContractorFieldAdapter
        clearFocus()
        adapter.setChecked(false)
        val form = boundData
        if (form != null && isComplete) {
            doneHandler?.invoke(form)
        }
    }

    companion object {
        /** Target of the bound references to handleDoneButton (ContinuationAction labels 24 to 26). */
        @JvmStatic
        fun refresh(view: FieldView) {
            view.handleDoneButton()
        }
    }
}
