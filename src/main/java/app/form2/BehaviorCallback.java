/*
 * Routes one observed value into the owning BehaviorView's progress button, with the kind fixed at
 * construction choosing the property: 0 sets the title, 1 the progress indicator, 2 the enabled
 * state and any other kind the visibility. Each branch returns Unit.INSTANCE.
 */
package app.form2;

import android.view.View;

import app.coroutine.Intrinsics;
import app.picker.ActionButton;
import kotlin.Unit;
import request.Callback;

public final class BehaviorCallback implements Callback {
    public final int kind;
    public final BehaviorView owner;

    public BehaviorCallback(BehaviorView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0:
                final String title = (String) argument;
                owner.progressButton.setTitle(title);
                return Unit.INSTANCE;
            case 1:
                final Boolean loading = (Boolean) argument;
                final ActionButton actionButton1 = owner.progressButton;
                Intrinsics.checkNotNull(loading);
                actionButton1.setProgressEnabled(loading);
                return Unit.INSTANCE;
            case 2:
                final Boolean it = (Boolean) argument;
                // The observed value is negated, so true disables the button; a null Boolean
                // throws NullPointerException on unboxing.
                owner.progressButton.setEnabled(!((boolean) it));
                return Unit.INSTANCE;
            default:
                final Boolean hide = (Boolean) argument;
                final ActionButton actionButton2 = owner.progressButton;
                Intrinsics.checkNotNull(hide);
                // 8 is View.GONE, so true hides the button and removes it from layout.
                actionButton2.setVisibility((boolean) hide ? 8 : View.VISIBLE);
                return Unit.INSTANCE;
        }
    }
}
