/*
 * Click handler tied to one TextInputField. Variant 0 moves focus to its text field, and any other
 * variant empties that field through setTextKeepingCursor.
 */
package app.contextmenu;

import android.view.View;

import app.util5.ViewExtensionsKt;

public final class FieldClickListener implements View.OnClickListener {

    // 0: focus the field, otherwise clear its text.
    public final int variant;

    /**
     * Its textField is read on every click.
     */
    public final TextInputField textInputField;

    public FieldClickListener(TextInputField textInputField, int variant) {
        this.variant = variant;
        this.textInputField = textInputField;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.textInputField.textField.requestFocus();
                break;
            default:
                ViewExtensionsKt.setTextKeepingCursor(this.textInputField.textField, "");
                break;
        }
    }
}
