/*
 * Action with one body per listener of ConfirmPasswordScreen, chosen by id at construction. Id 0
 * copies the field text into the model and, for non-empty text, clears both the model's invalid
 * mark and the field's visible flag before refreshing the button. Ids 1 and 2 both submit the
 * password.
 */
package app.password2;

import kotlin.Unit;

import app.form.PasswordState;

import app.selection.TextInputModel;

public final class PasswordActions implements app.request.Action {

    public final int id;

    public final ConfirmPasswordScreen screen;

    public PasswordActions(ConfirmPasswordScreen screen, int id) {
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0: {
                // The text is copied even when empty, but the rejection flag is cleared only for
                // non-empty text, so an emptied field stays marked rejected.
                ConfirmPasswordScreen screen = this.screen;
                TextInputModel password = screen.password;
                PasswordState state = screen.state;
                if (password != null) {
                    password.text = (String) state.text.d();
                }
                CharSequence charSequence = (CharSequence) state.text.d();
                if (charSequence != null && charSequence.length() != 0) {
                    TextInputModel current = screen.password;
                    if (current != null) {
                        current.invalid = false;
                    }
                    Boolean hidden = Boolean.FALSE;
                    state.visible.i(hidden);
                }
                // Recomputed on every text change so the continue button follows the input.
                screen.updateContinueEnabled();
                return Unit.INSTANCE;
            }
            // Focus (id 1) and the continue button (id 2) both try to submit; any other id does
            // the same.
            case 1:
                this.screen.submitPassword();
                return Unit.INSTANCE;
            default:
                this.screen.submitPassword();
                return Unit.INSTANCE;
        }
    }
}
