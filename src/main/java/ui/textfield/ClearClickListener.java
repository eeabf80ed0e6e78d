/*
 * Handles clicks for an OutlinedTextField, choosing behaviour by mode. Mode 0 empties the owner's
 * edit text through setTextKeepingCursor. Any other mode focuses the edit text and shows the soft
 * keyboard for it.
 */
package ui.textfield;

import android.view.View;

import app.util5.ColumnViewUtils;
import app.util5.ViewExtensionsKt;

public final class ClearClickListener implements View.OnClickListener
{
    public final int mode;
    public final OutlinedTextField owner;

    public ClearClickListener(OutlinedTextField owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // OutlinedTextField registers mode 0 on its clear button and mode 1 on the field itself.
        switch (mode)
        {
            case 0:
                ViewExtensionsKt.setTextKeepingCursor(owner.editText, "");
                return;
            default:
                View parent = owner.editText;
                parent.requestFocus();
                ColumnViewUtils.showKeyboard(parent);
                return;
        }
    }
}
