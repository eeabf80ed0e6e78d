package screens

import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/** Helpers of the secret input fields. */
object EditTexts {
    /** The text the field holds. */
    @JvmStatic
    fun textOf(editText: EditText): CharSequence? = editText.text

    /**
     * Shows the field's text in plain form while [revealed] (the reveal button is held) and masks
     * it again otherwise. The selection keeps its place.
     */
    @JvmStatic
    fun setHighlighted(editText: EditText, revealed: Boolean) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        editText.transformationMethod = if (revealed) null else PasswordTransformationMethod.getInstance()
        if (start >= 0 && end >= 0) {
            editText.setSelection(start, end)
        }
    }
}
