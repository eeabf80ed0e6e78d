/*
 * Forwards each click on a view to a stored request.Action; case 0 and every other index both call
 * invoke once, so index never changes the outcome.
 */
package app.picker;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final request.Action callback;

    public ActionClickListener(final int index, final request.Action f) {
        this.index = index;
        this.callback = f;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
