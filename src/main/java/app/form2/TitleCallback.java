/*
 * Serves the owning LockerItemView according to kind: 0 sets the title button's title, and any
 * other kind hands a string to the current item's validator.
 */
package app.form2;

import app.coroutine.Intrinsics;
import app.form.FieldViewModel;
import app.password2.DispatchLambda;
import kotlin.Unit;
import request.Callback;

public final class TitleCallback implements Callback {
    public final int kind;
    public final LockerItemView owner;
    public TitleCallback(LockerItemView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0:
                final String title = (String) argument;
                owner.titleButton.setTitle(title);
                return Unit.INSTANCE;
            default:
                final String it = (String) argument;
                Intrinsics.checkNotNullParameter("it", it);
                // The item is looked up on each call, so validation targets whatever item getItem
                // returns at that moment; with no item or no validator, the string is ignored.
                final FieldViewModel item = owner.getItem();
                if (item != null) {
                    final DispatchLambda validator = item.validator;
                    if (validator != null) {
                        validator.invoke(it);
                    }
                }
                return Unit.INSTANCE;

        }
    }
}
