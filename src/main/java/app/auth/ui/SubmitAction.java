/*
 * Runs a parameterless action on a PasswordView, with the branch chosen by kind. Kind 0 copies the
 * password state text into the view's TextInputModel. When that text is non-empty, it also clears
 * the model's invalid flag and hides the password, then refreshes the login button. Kinds 1 and 2
 * both submit the password. Any other kind logs the owner out.
 */
package app.auth.ui;

import app.request.Action;

import kotlin.Unit;

import app.selection.TextInputModel;

import app.form.PasswordState;

import app.util5.DataUtils;

public final class SubmitAction implements Action {
    public final int kind;
    public final PasswordView owner;

    public SubmitAction(PasswordView passwordView, int i) {
        this.kind = i;
        this.owner = passwordView;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PasswordView passwordView = this.owner;
                TextInputModel textInputModel = passwordView.getPassword();
                final PasswordState passwordState = passwordView.passwordState;
                if (textInputModel != null) {
                    // The text is copied even when empty or null, so the model matches the state
                    // after every call.
                    textInputModel.text = (String) passwordState.text.getValue();
                }
                CharSequence charSequence = (CharSequence) passwordState.text.getValue();
                // Null and empty text skip clearing the invalid flag and hiding, but the login
                // button below is still updated.
                if (!(charSequence == null || charSequence.length() == 0)) {
                    TextInputModel textInputModel2 = passwordView.getPassword();
                    if (textInputModel2 != null) {
                        textInputModel2.invalid = false;
                    }
                    passwordState.visible.setValue(Boolean.FALSE);
                }
                passwordView.updateLoginButton();
                return Unit.INSTANCE;
            case 1:
                this.owner.submitPassword();
                return Unit.INSTANCE;
            case 2:
                this.owner.submitPassword();
                return Unit.INSTANCE;
            default:
                DataUtils.logout(this.owner);
                return Unit.INSTANCE;
        }
    }
}
