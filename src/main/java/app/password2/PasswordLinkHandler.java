package app.password2;

import kotlin.jvm.functions.Function0;
import app.request.Callback;

/**
 * Follows the link in the repeat-password annotation of a {@link ConfirmPasswordScreen}: the
 * user chose to make up another password, so the screen's reject handler runs, if one is set.
 */
public final class PasswordLinkHandler implements Callback {

    public final int kind;

    public final ConfirmPasswordScreen screen;

    public PasswordLinkHandler(int kind, ConfirmPasswordScreen screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public Object invoke(Object link) {
        Function0 handler = this.screen.rejectPasswordHandler;
        if (handler != null) {
            handler.invoke();
        }
        return Boolean.TRUE;
    }
}
