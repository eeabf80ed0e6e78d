/*
 * Runs one of two callbacks tied to a DeclineDialog, chosen by the variant given at construction,
 * and returns Unit either way.
 */
package ui.password;

import app.util4.AppUtilsKt;

import androidx.fragment.app.FragmentManager;

import kotlin.Unit;

import request.Action;

public final class ConfirmAction implements Action {
    // Selects which action this instance runs.
    public final int variant;
    public final DeclineDialog owner;

    public ConfirmAction(DeclineDialog declineDialog, int i) {
        this.variant = i;
        this.owner = declineDialog;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The done handler is read at call time and may be null, in which case nothing
                // runs.
                Action action = this.owner.doneHandler;
                if (action != null) {
                    action.run();
                }
                return Unit.INSTANCE;
            default:
                // Any variant other than 0 opens a CancelPasswordDialog with no tag on the owner's
                // child fragment manager, and does nothing when no manager is found.
                FragmentManager childFragmentManagerOf = AppUtilsKt.getChildFragmentManagerOf(this.owner);
                if (childFragmentManagerOf != null) {
                    new CancelPasswordDialog().show(childFragmentManagerOf, (String) null);
                }
                return Unit.INSTANCE;
        }
    }
}
