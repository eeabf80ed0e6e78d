package formbinders

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A form field whose value may be left out: the box says whether the value is there, the input
 * holds it, and the message line under them shows the field's message. ScreenActionHandler kinds
 * 7–9 show the bound message, value and "left out" flag.
 */
class OptionalFieldBinder(context: Context) : LinearLayout(context) {
    val availabilityBox = CheckBox(context)
    val valueInput = EditText(context)
    val messageView = TextView(context)

    /** True while the box hands its own change on, so that change is not written back into it. */
    var isSyncing = false

    /** Gets the text as the user types it. */
    var valueHandler: ((String) -> Unit)? = null

    /** Gets true when the user marks the value as left out, false when it is there again. */
    var absenceHandler: ((Boolean) -> Unit)? = null

    /** The input that holds the value. */
    val field: EditText get() = valueInput

    init {
        orientation = VERTICAL
        availabilityBox.isChecked = true
        messageView.visibility = View.GONE
        addView(availabilityBox)
        addView(valueInput)
        addView(messageView)
        valueInput.addTextChangedListener(FieldWatcher(this, 1))
        availabilityBox.setOnCheckedChangeListener { _, checked ->
            isSyncing = true
            try {
                valueInput.isEnabled = checked
                absenceHandler?.invoke(!checked)
            } finally {
                isSyncing = false
            }
        }
    }
}

/**
 * Hands the text typed into one of a binder's inputs to the binder; kind 1 is the value input of
 * an OptionalFieldBinder. Watchers of the same binder and kind are equal, so one made anew can take
 * the attached one off its input.
 */
class FieldWatcher(private val binder: Any, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            1 -> (binder as OptionalFieldBinder).valueHandler?.invoke(s?.toString() ?: "")
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun equals(other: Any?): Boolean = other is FieldWatcher && other.binder === binder && other.kind == kind

    override fun hashCode(): Int = System.identityHashCode(binder) * 31 + kind
}
