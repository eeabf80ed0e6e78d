/*
 * Feeds one observed value into the owning PasswordInputField's input view: kind 0 sets the
 * placeholder, 1 the enabled state and any other kind calls setFired, each returning
 * Unit.INSTANCE.
 */
package app.form2;

import app.coroutine.Intrinsics;
import kotlin.Unit;
import ui.password2.BasePasswordView;
import request.Callback;

public final class InputCallback implements Callback {
    public final int kind;
    public final PasswordInputField owner;

    public InputCallback(PasswordInputField owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0:
                final String it = (String) argument;
                final BasePasswordView inputView = owner.inputView;
                // Unlike the Boolean branches, this one passes the placeholder string on with no
                // null check.
                inputView.setPlaceholder(it);
                return Unit.INSTANCE;
            case 1:
                final Boolean it2 = (Boolean) argument;
                // true disables the view, because the value is negated before setEnabled.
                owner.inputView.setEnabled(!((boolean) it2));
                return Unit.INSTANCE;
            default:
                final Boolean it3 = (Boolean) argument;
                final BasePasswordView inputView2 = owner.inputView;
                Intrinsics.checkNotNull(it3);
                inputView2.setFired((boolean) it3);
                return Unit.INSTANCE;
        }
    }
}
