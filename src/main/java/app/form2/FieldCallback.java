/*
 * Applies one observed value to the owning TextInputView's input field, with the kind chosen at
 * construction: 0 sets the placeholder, 1 the enabled state and any other kind calls setFired.
 * Each branch returns Unit.INSTANCE.
 */
package app.form2;

import app.coroutine.Intrinsics;
import kotlin.Unit;
import ui.textfield.BaseTextField;
import request.Callback;

public final class FieldCallback implements Callback {
    public final int kind;
    public final TextInputView owner;
    public FieldCallback(TextInputView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0:
                final String it = (String) argument;
                final BaseTextField baseTextField = owner.input;
                Intrinsics.checkNotNull(it);
                baseTextField.setPlaceholder(it);
                return Unit.INSTANCE;
            case 1:
                final Boolean it2 = (Boolean) argument;
                // Enabled is set to the negation of the value, so true disables input; a null
                // value fails on unboxing.
                owner.input.setEnabled(!((boolean) it2));
                return Unit.INSTANCE;
            default:
                final Boolean it3 = (Boolean) argument;
                final BaseTextField baseTextField2 = owner.input;
                Intrinsics.checkNotNull(it3);
                baseTextField2.setFired((boolean) it3);
                return Unit.INSTANCE;
        }
    }
}
