/*
 * Routes the login dialog's field and button events by an integer code fixed at construction.
 * Codes 0 and 2 copy the edited login or password text into the dialog's matching TextInputModel.
 * When that text is non-empty, they also clear the invalid flag on both models and pass
 * Boolean.FALSE to both fields' visible. Code 1 moves focus to the password field, and any other
 * code calls the dialog's cancel handler. Every branch returns Unit.INSTANCE, and the text
 * branches end with updateContinueButton so the continue button follows the new input.
 */
package app.login;

import kotlin.Unit;

import app.form.PasswordState;
import app.selection.TextInputModel;

import app.request.Action;

public final class LoginAction implements Action {
    public final int actionId;
    public final LoginDialog dialog;

    public LoginAction(LoginDialog dialog, int id) {
        this.actionId = id;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // LoginDialog creates instances with 0 for the login field's click listener, 1 for its
        // focus listener, 2 for the password click listener and 3 for the cancel button, so the
        // cancel button reaches default.
        switch(this.actionId) {
            case 0:
                LoginDialog dialog = this.dialog;
                TextInputModel login = dialog.login;
                PasswordState loginField = dialog.loginField;
                if (login != null) {
                    login.text = (String)loginField.text.d();
                }

                CharSequence text = (CharSequence)loginField.text.d();
                // Null or empty text leaves the invalid flags and visibility untouched; non-empty
                // text in either field resets both fields, not only the edited one.
                if (text != null && text.length() != 0) {
                    TextInputModel login1 = dialog.login;
                    if (login1 != null) {
                        login1.invalid = false;
                    }

                    loginField.visible.i(Boolean.FALSE);
                    login1 = dialog.password;
                    if (login1 != null) {
                        login1.invalid = false;
                    }

                    dialog.passwordField.visible.i(Boolean.FALSE);
                }

                dialog.updateContinueButton();
                return Unit.INSTANCE;
            case 1:
                this.dialog.setFocusedItem(this.dialog.passwordField);
                return Unit.INSTANCE;
            case 2:
                dialog = this.dialog;
                login = dialog.password;
                PasswordState passwordField = dialog.passwordField;
                if (login != null) {
                    login.text = (String)passwordField.text.d();
                }

                text = (CharSequence)passwordField.text.d();
                if (text != null && text.length() != 0) {
                    TextInputModel password = dialog.login;
                    if (password != null) {
                        password.invalid = false;
                    }

                    dialog.loginField.visible.i(Boolean.FALSE);
                    password = dialog.password;
                    if (password != null) {
                        password.invalid = false;
                    }

                    passwordField.visible.i(Boolean.FALSE);
                }

                dialog.updateContinueButton();
                return Unit.INSTANCE;
            default:
                final request.Action cancelHandler = this.dialog.cancelHandler;
                if (cancelHandler != null) {
                    cancelHandler.a();
                }

                return Unit.INSTANCE;
        }
    }
}
