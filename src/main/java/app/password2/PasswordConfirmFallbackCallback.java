/*
 * Runs actions of a PasswordSetupScreen, chosen by kind. Kind 0 copies the form text into the
 * screen's TextInputModel, resets the invalid state when that text is not empty and then calls
 * updateContinueState; every other kind calls submitPassword. The screen's fields are read on each
 * call, so a model set after construction is picked up.
 */
package app.password2;

import app.form.PasswordState;
import app.selection.TextInputModel;
import kotlin.Unit;
import app.request.Action;

public final class PasswordConfirmFallbackCallback implements Action {
    public final int kind;
    public final PasswordSetupScreen screen;

    public PasswordConfirmFallbackCallback(PasswordSetupScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PasswordSetupScreen screen = this.screen;
                TextInputModel textInputModel = screen.password;
                PasswordState form = screen.passwordState;
                // With no model set, the text is not copied anywhere.
                if (textInputModel != null) {
                    textInputModel.text = (String) form.text.getValue();
                }
                CharSequence text = (CharSequence) form.text.getValue();
                // The form's visible flag is cleared only when there is non-empty text; an empty
                // field leaves both flags as they were.
                if (text != null && text.length() != 0) {
                    TextInputModel textInputModel2 = screen.password;
                    if (textInputModel2 != null) {
                        textInputModel2.invalid = false;
                    }
                    form.visible.setValue(false);
                }
                screen.updateContinueState();
                return Unit.INSTANCE;
            case 1:
                this.screen.submitPassword();
                return Unit.INSTANCE;
            default:
                this.screen.submitPassword();
                return Unit.INSTANCE;
        }
    }
}
