/*
 * Filter chip for a workflow state. It has a fixed title, and its value text is the title that
 * TypefaceCompatBase.mapStatusToMessage gives for the current state. It holds the state, an
 * optional change handler, and two tinted drawables for marking menu items checked or unchecked.
 */
package app.filter.view;

import app.contextmenu.DispatchingClickListener;

import request.Callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MenuItem;

import android.app.WorkflowState;

import app.security.helpers.AppHelpers;

import app.dispatch.TypefaceCompatBase;

public final class StateItemView
        extends ItemControl
{
    public final Drawable checkedIcon;
    public WorkflowState currentState;
    public Callback currentStateChangedHandler;
    public final Drawable uncheckedIcon;

    public StateItemView(final Context context) {
        super(context);
        this.checkedIcon = AppHelpers.loadTintedDrawable(context,  2131165356);
        this.uncheckedIcon = AppHelpers.loadTintedDrawable(context,  2131165360);
        this.setTitle("Статус");
        // Clicks go through a DispatchingClickListener built with this view, and that listener
        // decides what a click opens.
        this.setOnClickListener(new DispatchingClickListener(15, (Object) this));
    }

    public final void applyCheckState(final MenuItem menuItem, final boolean checked) {
        // From API 29 the choice is shown by swapping the item's icon; older versions fall back to
        // a checkable item with a checkmark.
        if (Build.VERSION.SDK_INT >= 29) {
            menuItem.setIcon(checked ? checkedIcon : uncheckedIcon);
        }
        else {
            menuItem.setCheckable(true);
            menuItem.setChecked(checked);
        }
    }

    public final WorkflowState getCurrentState() {
        return this.currentState;
    }

    public final Callback getCurrentStateChangedHandler() {
        return this.currentStateChangedHandler;
    }

    public final void setCurrentState(final WorkflowState workflowState) {
        String b;
        // A null state clears the value, which restores the no-value colours and shows the badge.
        // This setter does not call the change handler.
        if (workflowState != null) {
            b = TypefaceCompatBase.mapStatusToMessage(workflowState).title;
        } else {
            b = null;
        }
        this.setValue(b);
        this.currentState = workflowState;
    }

    public final void setCurrentStateChangedHandler(final Callback currentStateChangedHandler) {
        this.currentStateChangedHandler = currentStateChangedHandler;
    }
}
