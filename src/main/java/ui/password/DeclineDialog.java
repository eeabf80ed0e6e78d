/*
 * An ItemListView that holds two caller-set handlers, cancel and done, and listens for the
 * "DECLINE" fragment result while attached to a lifecycle. attachLifecycle registers a
 * DispatchingCallback with code 9 and this view on the child fragment manager, tied to the given
 * owner. detachLifecycle clears that key. ConfirmAction variant 0 reads doneHandler from here.
 */
package ui.password;

import app.callback.DispatchingCallback;

import app.form.ItemListView;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import androidx.lifecycle.LifecycleOwner;

import app.util4.AppUtilsKt;

import request.Action;

public final class DeclineDialog extends ItemListView {
    /**
     * Either handler may be left null, and ConfirmAction checks doneHandler before running it.
     */
    public Action cancelHandler;
    public Action doneHandler;

    public final Action getCancelHandler() {
        return cancelHandler;
    }

    public final Action getDoneHandler() {
        return doneHandler;
    }

    public final void setCancelHandler(Action action) {
        this.cancelHandler = action;
    }

    public final void setDoneHandler(Action action) {
        this.doneHandler = action;
    }

    @Override // app.form.ItemListView
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        FragmentManager childFragmentManagerOf = AppUtilsKt.getChildFragmentManagerOf(this);
        if (childFragmentManagerOf != null) {
            // A new listener under the same key replaces the earlier one, so repeated attaches
            // leave a single listener.
            childFragmentManagerOf.setFragmentResultListener("DECLINE", lifecycleOwner, new DispatchingCallback(9, this));
        }
    }

    @Override // app.form.ItemListView
    public final void detachLifecycle() {
        super.detachLifecycle();
        FragmentManager childFragmentManagerOf = AppUtilsKt.getChildFragmentManagerOf(this);
        if (childFragmentManagerOf != null) {
            // Clearing is by key only. If no manager is found at detach, the listener stays until
            // its lifecycle owner is destroyed.
            childFragmentManagerOf.clearFragmentResultListener("DECLINE");
        }
    }

    public DeclineDialog(Context context) {
        super(context);
    }
}
