/*
 * An Action bound to a LogoutFragment that tells the fragment's LogoutViewModel to delete its data
 * and then returns Unit.
 */
package app.security.helpers;

import kotlin.Unit;
import idpoint.impl_window.window.logout.LogoutViewModel;
import request.Action;

public final class LogoutStepAction implements Action {

    public final LogoutFragment fragment;

    public final int kind;

    public LogoutStepAction(final LogoutFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // All three branches call deleteData on the same view model, so the result is the same for
        // every value of kind.
        switch (this.kind) {
            case 0 -> ((LogoutViewModel)this.fragment.logoutViewModel.getValue())
                    .deleteData();
            case 1 -> ((LogoutViewModel)this.fragment.logoutViewModel.getValue())
                    .deleteData();
            default -> ((LogoutViewModel)this.fragment.logoutViewModel.getValue())
                    .deleteData();
        }
        return Unit.INSTANCE;
    }
}
