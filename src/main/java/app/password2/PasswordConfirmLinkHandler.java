package app.password2;

import app.request.Callback;
import request.Action;

/**
 * Follows the link in the repeat-password annotation of a {@link PasswordConfirmView}: the user
 * chose to make up another password, so the view's reject handler runs, if one is set.
 */
public final class PasswordConfirmLinkHandler implements Callback {

    public final int kind;

    public final PasswordConfirmView view;

    public PasswordConfirmLinkHandler(int kind, PasswordConfirmView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public Object invoke(Object link) {
        Action handler = this.view.rejectPasswordHandler;
        if (handler != null) {
            handler.invoke();
        }
        return Boolean.TRUE;
    }
}
