package app.password2;

import app.request.Callback;
import request.Action;

/**
 * Follows the link in the hint of a {@link PasswordSetupScreen}: the user asked for a generated
 * password, so the screen's generate-password handler runs, if one is set.
 */
public final class AuthAbortTask implements Callback {

    public final int kind;

    public final PasswordSetupScreen screen;

    public AuthAbortTask(int kind, PasswordSetupScreen screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public Object invoke(Object link) {
        Action handler = this.screen.getGeneratePasswordHandler();
        if (handler != null) {
            handler.invoke();
        }
        return Boolean.TRUE;
    }
}
