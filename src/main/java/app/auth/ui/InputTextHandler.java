/*
 * Handles a string value passed back to a PasswordView, with the branch chosen by kind. Kind 0
 * runs the owner's needsRecoveryPasswordHandler if one is set. Any other kind logs the owner out
 * through DataUtils.logout. The string is null-checked but never read.
 */
package app.auth.ui;

import request.Callback;

import request.Action;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import app.util5.DataUtils;

public final class InputTextHandler implements Callback {
    public final int kind;
    public final PasswordView owner;

    public InputTextHandler(PasswordView passwordView, int i) {
        this.kind = i;
        this.owner = passwordView;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        int i = this.kind;
        String str = (String) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "it");
                Action action = this.owner.needsRecoveryPasswordHandler;
                // With no handler set, kind 0 does nothing but return Unit.
                if (action != null) {
                    action.runAction();
                }
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(str, "it");
                DataUtils.logout(this.owner);
                return Unit.INSTANCE;
        }
    }
}
