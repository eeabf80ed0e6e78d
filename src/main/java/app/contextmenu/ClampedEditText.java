/*
 * An EditTextView that keeps the caret pinned to the end of its text. Any selection whose start or
 * end falls before the last position is replaced by a caret at the end, so text can only be
 * appended or deleted from the tail. The three-argument constructor makes the visible variant 0.
 * The one-argument constructor makes variant 1, a transparent field that cannot be selected or
 * clicked.
 */
package app.contextmenu;

import android.content.Context;
import android.util.AttributeSet;

import app.util5.ViewExtensionsKt;
import widget.EditTextView;

public final class ClampedEditText extends EditTextView {

    // 0: regular field, 1: invisible field that only accepts input at the end.
    public final int variant;

    public ClampedEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.variant = 0;
    }

    // Keeps the cursor at the end of the text.
    @Override // android.widget.TextView
    public final void onSelectionChanged(int selStart, int selEnd) {
        // Example: text "123" and a tap at position 1 gives selStart 1, which is less than 3, so
        // setSelection(3) runs. That call fires this method again with (3,3), which then reaches
        // super.
        switch (this.variant) {
            case 0:
                String textString = ViewExtensionsKt.getTextString(this);
                int length = textString != null ? textString.length() : 0;
                if (selStart < length || selEnd < length) {
                    // super is skipped here because setSelection triggers a fresh callback
                    // carrying the corrected range.
                    setSelection(length);
                    return;
                } else {
                    super.onSelectionChanged(selStart, selEnd);
                    return;
                }
            default:
                CharSequence text = getText();
                int length2 = text != null ? text.length() : 0;
                if (selStart < length2 || selEnd < length2) {
                    setSelection(length2);
                    return;
                } else {
                    super.onSelectionChanged(selStart, selEnd);
                    return;
                }
        }
    }

    public ClampedEditText(Context context) {
        super(context, null, 0);
        this.variant = 1;
        // Zero alpha and a zero text colour hide the field. The calls that follow turn off the
        // cursor, text selection, clicks and long clicks.
        setAlpha(0.0f);
        setTextColor(0);
        setCursorVisible(false);
        setMovementMethod(null);
        setTextIsSelectable(false);
        setClickable(false);
        setLongClickable(false);
        // The refusing callback keeps the selection toolbar from appearing even if a selection
        // starts.
        setCustomSelectionActionModeCallback(new ActionModeCallback(1));
    }
}
