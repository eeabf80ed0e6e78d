/*
 * Click action whose kind picks the work: kind 0 runs the owner screen's recovery handler if one
 * is set, and any other kind calls DataUtils.logout on the owner. Both paths return Unit.
 */
package app.auth.ui;

import request.Action;

import kotlin.Unit;

import app.util5.DataUtils;

public final class CertificateAction implements app.request.Action {
    public final int kind;
    public final SessionLockScreen owner;

    public CertificateAction(SessionLockScreen sessionLockScreen, int i) {
        this.kind = i;
        this.owner = sessionLockScreen;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Action action = this.owner.recoveryHandler;
                if (action != null) {
                    action.runAction();
                }
                return Unit.INSTANCE;
            default:
                DataUtils.logout(this.owner);
                return Unit.INSTANCE;
        }
    }
}
