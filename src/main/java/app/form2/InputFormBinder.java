/*
 * Callback bound to a NumericInputField and a mode that pushes one observed value into the field's
 * inputView. Mode 0 sets the placeholder from a String, mode 1 sets enabled to the negation of a
 * Boolean, and any other mode sets the fired state from a Boolean.
 */
package app.form2;

import app.coroutine.Intrinsics;
import kotlin.Unit;
import request.Callback;
import ui.numeric.NumericInputView;

public final class InputFormBinder implements Callback {

    public final int mode;
    public final NumericInputField owner;

    public InputFormBinder(NumericInputField owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                String str = (String) value;
                this.owner.inputView.setPlaceholder(str);
                return Unit.INSTANCE;
            case 1:
                Boolean bool = (Boolean) value;
                // The value is inverted: true disables the view and false enables it.
                this.owner.inputView.setEnabled(!bool.booleanValue());
                return Unit.INSTANCE;
            default:
                Boolean bool2 = (Boolean) value;
                NumericInputView numericInputView = this.owner.inputView;
                Intrinsics.checkNotNull(bool2);
                numericInputView.setFired(bool2.booleanValue());
                return Unit.INSTANCE;
        }
    }
}
