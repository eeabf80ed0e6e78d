/*
 * Click listener for a NumericInputView3. Its mode decides whether a click focuses the input field
 * or empties it.
 */
package ui.numeric;

import app.contextmenu.ClampedEditText;
import android.view.View;

import app.util5.ColumnViewUtils;
import app.util5.ViewExtensionsKt;

/**
 * Mode 0 focuses the input field and shows the soft keyboard; any other mode clears the field.
 */
public final class ClearClickListener implements View.OnClickListener {

    public final NumericInputView3 owner;

    public final int mode;

    public ClearClickListener(NumericInputView3 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0: {
                ClampedEditText inputField = owner.inputField;
                // Focus is requested first, so the keyboard is shown for the field that now holds
                // focus.
                inputField.requestFocus();

                ColumnViewUtils.showKeyboard(inputField);
                return;
            }
            default: {
                ClampedEditText inputField = owner.inputField;
                // Empties the field through setTextKeepingCursor instead of a plain setText.
                ViewExtensionsKt.setTextKeepingCursor(inputField, "");
            }
        }
    }
}
