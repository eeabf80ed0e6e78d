/*
 * Handles an action of a LogoutWarningView: kind 0 runs its repair handler and any other kind
 * calls DataUtils.logout with the view.
 */
package app.ui.warning;

import kotlin.Unit;

import app.util5.DataUtils;
import request.Action;

public final class WarningActionHandler implements app.request.Action {

    public final int kind;

    public final LogoutWarningView owner;

    public WarningActionHandler(LogoutWarningView logoutWarningView, int kind) {
        this.kind = kind;
        this.owner = logoutWarningView;
    }

    @Override
    public final Object invoke() {
        // 0 runs the repair handler, anything else deletes the data
        switch (kind) {
            case 0:
                // The handler is read when the action runs, so one set after construction is used;
                // when it is null, nothing happens.
                Action action = owner.repareHandler;
                if (action != null) {
                    action.a();
                }
                break;
            default:
                DataUtils.logout(this.owner);
                break;
        }
        return Unit.INSTANCE;
    }
}
