/*
 * Click callback for ActivationScreen's two buttons, chosen by mode. Mode 0 runs the screen's
 * activationHandler when one is set, and any other mode passes the screen to DataUtils.logout.
 * Both return Unit.INSTANCE.
 */
package app.authorization.certificate;

import app.util5.DataUtils;
import kotlin.Unit;
import request.Action;

public final class ActivationAction implements app.request.Action {
    public final int mode;
    public final ActivationScreen owner;

    public ActivationAction(ActivationScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Action action = owner.activationHandler;
                // The handler is read at click time, so one set after the listener was attached is
                // still used; a null handler makes the click a no-op.
                if (action != null) {
                    action.run();
                }
                return Unit.INSTANCE;
            default:
                DataUtils.logout(owner);
                return Unit.INSTANCE;
        }
    }
}
