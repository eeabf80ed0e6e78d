/*
 * Handles clicks for a FilledTextField, choosing behaviour by mode. Mode 0 focuses the owner's
 * edit text and shows the soft keyboard for it. Any other mode empties the text through
 * setTextKeepingCursor.
 */
package ui.textfield;

import android.view.View;

import app.util5.ColumnViewUtils;
import app.util5.ViewExtensionsKt;

public final class FocusClickListener implements View.OnClickListener
{
    public final int mode;
    public final FilledTextField owner;

    public FocusClickListener(FilledTextField owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // FilledTextField registers mode 0 on the field itself and mode 1 on its clear button.
        switch (mode)
        {
            case 0:
                View parent = owner.editText;
                parent.requestFocus();
                ColumnViewUtils.showKeyboard(parent);
                return;
            default:
                ViewExtensionsKt.setTextKeepingCursor(owner.editText, "");
                return;
        }
    }
}
