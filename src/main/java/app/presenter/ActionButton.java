/*
 * A plain View that carries the ActionData of the entry it stands for, set by ActionItemLayout.
 */
package app.presenter;

import android.content.Context;
import android.view.View;

import app.room.ActionData;

public final class ActionButton extends View {
    public ActionData action;

    public ActionButton(Context context) {
        super(context);
    }
}
