package signature

import android.content.Context
import android.widget.CheckBox

/**
 * Switch telling whether a signature is required. Changes made by the user reach
 * [signatureRequiredChangeHandler]; while [updatingFromSource] is set, the change came from the model.
 */
class SignatureRequiredView(context: Context) : CheckBox(context) {
    var updatingFromSource = false
    var signatureRequiredChangeHandler: ((Boolean) -> Unit)? = null

    var signatureRequired: Boolean
        get() = isChecked
        set(value) {
            isChecked = value
        }

    init {
        setOnCheckedChangeListener { _, checked ->
            if (!updatingFromSource) {
                signatureRequiredChangeHandler?.invoke(checked)
            }
        }
    }
}
