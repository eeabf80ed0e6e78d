/*
 * Runs one of the confirm-password screen's actions on its PasswordConfirmView, picked by kind.
 * Kind 0 copies the form text into the view's current TextInputModel. When that text is not empty,
 * it also clears the model's invalid flag and the form's visible flag, and it always recomputes
 * the continue button afterwards. Kinds 1 and 2, and any other kind, submit the password.
 */
package app.password2;

import app.form.PasswordState;
import app.selection.TextInputModel;
import kotlin.Unit;
import app.request.Action;

public final class PasswordConfirmCallback implements Action {
    public final int kind;
    public final PasswordConfirmView view;

    public PasswordConfirmCallback(PasswordConfirmView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PasswordConfirmView view = this.view;
                TextInputModel passwordState = view.password;
                PasswordState form = view.passwordForm;
                if (passwordState != null) {
                    // The text is copied even when empty or null, so the model follows the form on
                    // every call.
                    passwordState.text = (String) form.text.getValue();
                }
                CharSequence text = (CharSequence) form.text.getValue();
                // Only non-empty text resets the invalid state; an empty field leaves the visible
                // flag set, which keeps getAvailablePassword returning null.
                if (text != null && text.length() != 0) {
                    TextInputModel passwordState2 = view.password;
                    if (passwordState2 != null) {
                        passwordState2.invalid = false;
                    }
                    form.visible.setValue(false);
                }
                view.updateContinueButton();
                return Unit.INSTANCE;
            case 1:
                this.view.submitPassword();
                return Unit.INSTANCE;
            default:
                this.view.submitPassword();
                return Unit.INSTANCE;
        }
    }
}
