package uiutils

import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

/** Helpers of the text inputs of forms. */
object TextFieldUtils {
    /**
     * Puts [text] into [field] with [watcher] taken off meanwhile, so a value that comes from the
     * model is not handed back to it. The same text is left alone, which keeps the cursor; new
     * text puts the cursor at its end.
     */
    @JvmStatic
    fun replaceText(field: EditText, text: CharSequence?, watcher: TextWatcher) {
        if (TextUtils.equals(field.text, text)) return
        field.removeTextChangedListener(watcher)
        try {
            field.setText(text)
            field.setSelection(field.length())
        } finally {
            field.addTextChangedListener(watcher)
        }
    }
}
