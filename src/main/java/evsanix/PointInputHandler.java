/*
 * Turns view callbacks into updates on the view model of the AuthenticationPointsFragment
 * presenter, and the kind field picks which update runs.
 */
package evsanix;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.app.AuthenticationPoint;

public final class PointInputHandler implements Function1 {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final AuthenticationPointsFragment presenter;

    public PointInputHandler(AuthenticationPointsFragment presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override  // Function1
    public final Object invoke(Object argument) {
        Unit unit;
        switch(this.kind) {
            case 0: {
                // Kind 0 takes a search keyword. The argument is cast to String, so an argument of
                // any other type throws ClassCastException.
                this.presenter.getViewModel().setKeyword(((String)argument));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                // Any other kind stores the point directly in the view model's selectedPoint
                // field, and a null argument stores null.
                this.presenter.getViewModel().selectedPoint = ((AuthenticationPoint)argument);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
