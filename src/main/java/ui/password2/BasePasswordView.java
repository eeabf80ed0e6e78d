/*
 * Declares what every password input view provides: a view group holding a password, a
 * placeholder, a password-changed listener, an enter listener and a fired flag, each set and read
 * through abstract accessors.
 */
package ui.password2;

import android.content.Context;
import android.view.ViewGroup;

import request.Action;

/**
 * Base class for password input views.
 */
public abstract class BasePasswordView extends ViewGroup {
    public BasePasswordView(Context ctx) {
        super(ctx);
    }

    public abstract void setPasswordChangedListener(Action listener);
    public abstract Action getPasswordChangedListener();
    public abstract void setPlaceholder(String placeholder);
    public abstract String getPlaceholder();
    public abstract void setPassword(String password);
    public abstract String getPassword();
    public abstract void setEnterEventListener(Action listener);
    public abstract Action getEnterEventListener();
    public abstract void setFired(boolean fired);
}
