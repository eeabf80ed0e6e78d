/*
 * Click listener for the state menu; the integer kind given at construction fixes which state a
 * pick selects. Kind 0 selects COMPLETE, 1 selects WAIT_SIGNATURE, 2 selects SIGN_REJECTED, and
 * any other kind clears the state to null. Each branch writes the state view's field directly,
 * sets its value text, then notifies the change handler if one is set.
 */
package app.filter.view;

import request.Callback;

import app.coroutine.Intrinsics;

import android.view.MenuItem;

import android.app.WorkflowState;

import app.dispatch.TypefaceCompatBase;

public final class StateMenuItemClickListener
        implements MenuItem.OnMenuItemClickListener
{
    public final int kind;
    public final StateItemView stateView;

    public StateMenuItemClickListener(final StateItemView stateView, final int kind) {
        this.kind = kind;
        this.stateView = stateView;
    }

    /**
     * Returning true from every branch tells the menu that the click was handled.
     */
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        switch (kind) {
            case 0 -> {
                Intrinsics.checkNotNullParameter("it", menuItem);
                final WorkflowState state = WorkflowState.COMPLETE;
                final StateItemView stateView = this.stateView;
                // The state field is written before the handler runs, so a handler that reads
                // getCurrentState or the container's getFilter sees the new state.
                stateView.currentState = state;
                // Picking COMPLETE shows its mapped title as the value, which also switches the
                // chip to its valued colours and hides the badge.
                stateView.setValue(TypefaceCompatBase.mapStatusToMessage(state).title);
                final Callback currentStateChangedHandler = stateView.currentStateChangedHandler;
                // With no handler registered, the pick still updates the view, but nothing else is
                // told.
                if (currentStateChangedHandler != null) {
                    currentStateChangedHandler.invoke(state);
                }
                return true;
            }
            case 1 -> {
                Intrinsics.checkNotNullParameter("it", menuItem);
                final WorkflowState state2 = WorkflowState.WAIT_SIGNATURE;
                final StateItemView stateView2 = this.stateView;
                stateView2.currentState = state2;
                stateView2.setValue(TypefaceCompatBase.mapStatusToMessage(state2).title);
                final Callback currentStateChangedHandler2 = stateView2.currentStateChangedHandler;
                if (currentStateChangedHandler2 != null) {
                    currentStateChangedHandler2.invoke(state2);
                }
                return true;
            }
            case 2 -> {
                Intrinsics.checkNotNullParameter("it", menuItem);
                final WorkflowState state3 = WorkflowState.SIGN_REJECTED;
                final StateItemView stateView3 = this.stateView;
                stateView3.currentState = state3;
                stateView3.setValue(TypefaceCompatBase.mapStatusToMessage(state3).title);
                final Callback currentStateChangedHandler3 = stateView3.currentStateChangedHandler;
                if (currentStateChangedHandler3 != null) {
                    currentStateChangedHandler3.invoke(state3);
                }
                return true;
            }
            default -> {
                Intrinsics.checkNotNullParameter("it", menuItem);
                final StateItemView stateView4 = this.stateView;
                // Clearing passes null through both the field and setValue, so the label falls
                // back to the bare title and the badge shows again.
                stateView4.currentState = null;
                stateView4.setValue(null);
                final Callback currentStateChangedHandler4 = stateView4.currentStateChangedHandler;
                if (currentStateChangedHandler4 != null) {
                    currentStateChangedHandler4.invoke((Object) null);
                }
                return true;
            }
        }
    }
}
