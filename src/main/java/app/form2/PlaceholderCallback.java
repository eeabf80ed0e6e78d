/*
 * Forwards one observed value to the owning NumericCodeView's numeric input: kind 0 sets the
 * placeholder, 1 the enabled state and any other kind calls setFired, each returning
 * Unit.INSTANCE.
 */
package app.form2;

import app.coroutine.Intrinsics;
import kotlin.Unit;
import ui.numeric.NumericInputView;
import request.Callback;

public final class PlaceholderCallback implements Callback {
    public final int kind;
    public final NumericCodeView owner;
    public PlaceholderCallback(NumericCodeView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0:
                String title = (String) argument;
                // The placeholder is passed on unchecked, null included.
                owner.numericView.setPlaceholder(title);
                return Unit.INSTANCE;
            case 1:
                Boolean it2 = (Boolean) argument;
                // The value is negated, so true disables the input; null fails on unboxing.
                owner.numericView.setEnabled(!((boolean) it2));
                return Unit.INSTANCE;
            default:
                Boolean it3 = (Boolean) argument;
                NumericInputView numericView = owner.numericView;
                Intrinsics.checkNotNull(it3);
                numericView.setFired((boolean) it3);
                return Unit.INSTANCE;
        }
    }
}
