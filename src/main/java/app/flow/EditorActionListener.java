/*
 * Runs an action when the keyboard reports an editor action.
 */
package app.flow;

import android.view.KeyEvent;
import android.widget.TextView;

import request.Action;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Action callback;

    public EditorActionListener(Action action) {
        this.callback = action;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Masks to the action bits, so IME_ACTION_UNSPECIFIED (0) is ignored and any other action,
        // such as done (6), runs the callback. Returns true either way, consuming the event.
        if ((i & 0xff) != 0) {
            callback.invoke();
        }
        return true;
    }
}
