/*
 * Handles a click on a NumpadField. Mode 0 focuses the numeric view and then shows the keyboard
 * for it. Any other mode clears the field by writing null through setTextKeepingCursor, without
 * touching ready, the mask or the change listener.
 */
package app.contextmenu;

import android.view.View;

import app.util5.ColumnViewUtils;
import app.util5.ViewExtensionsKt;

/**
 * One listener class serves two NumpadField click actions, chosen by mode.
 */
public final class FieldClickListener2 implements View.OnClickListener {
    public final int mode;
    public final NumpadField owner;

    public FieldClickListener2(NumpadField fileRow, int i) {
        this.mode = i;
        this.owner = fileRow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ClampedEditText clampedEditText = this.owner.numericView;
                clampedEditText.requestFocus();
                ColumnViewUtils.showKeyboard(clampedEditText);
                break;
            default:
                ViewExtensionsKt.setTextKeepingCursor(this.owner.numericView, null);
                break;
        }
    }
}
