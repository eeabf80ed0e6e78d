/*
 * Sends an Idle command to the fragment's view model: Idle.second for kind 0 and Idle.first for
 * any other kind.
 */
package app.task.status;

import kotlin.Unit;

import request.Action;
import state.Idle;

public final class ExternalCommandHandler implements Action {

    public final int kind;

    public final RegistrationFragment2 fragment;

    public ExternalCommandHandler(RegistrationFragment2 registrationFragment2, int kind) {
        this.kind = kind;
        this.fragment = registrationFragment2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The view model is fetched through the fragment when the action runs, not when
                // the handler is built.
                fragment.getViewModel().externalCommand(Idle.second);
                break;
            default:
                fragment.getViewModel().externalCommand(Idle.first);
                break;
        }
        return Unit.INSTANCE;
    }
}
