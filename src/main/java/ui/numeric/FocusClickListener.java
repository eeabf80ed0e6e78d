/*
 * Click listener for a NumericInputView2. Its mode picks between focusing the input field and
 * emptying it.
 */
package ui.numeric;

import app.contextmenu.ClampedEditText;
import android.view.View;

import app.util5.ColumnViewUtils;
import app.util5.ViewExtensionsKt;

/**
 * Mode 0 focuses the input field and shows the soft keyboard; any other mode clears the field.
 */
public final class FocusClickListener implements View.OnClickListener {
    public final NumericInputView2 target;
    public final int mode;

    public FocusClickListener(NumericInputView2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ClampedEditText inputField = target.inputField;
                // The field takes focus before showKeyboard, so the keyboard is shown for the
                // focused field.
                inputField.requestFocus();

                ColumnViewUtils.showKeyboard(inputField);
                return;
            }
            default: {
                ClampedEditText inputField = target.inputField;
                // Clears the field with an empty string through setTextKeepingCursor instead of a
                // plain setText.
                ViewExtensionsKt.setTextKeepingCursor(inputField, "");
            }
        }
    }
}
