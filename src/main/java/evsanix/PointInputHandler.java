/*
 * Passes one-argument callbacks to the fragment's view model, with kind choosing the job: kind 0
 * casts the argument to a String and sets it as the search keyword, and every other kind casts it
 * to an AuthenticationPoint and stores it as selectedPoint.
 */
package evsanix;

import Ia.m_2;

import Xa.l_2;

import android.app.AuthenticationPoint;

public final class PointInputHandler implements l_2 {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final AuthenticationPointsFragment presenter;

    public PointInputHandler(AuthenticationPointsFragment presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override  // Xa.l_2
    public final Object h(Object argument) {
        m_2 unit;
        switch(this.kind) {
            case 0: {
                this.presenter.getViewModel().setKeyword(((String)argument));
                unit = m_2.a;
                break;
            }
            default: {
                this.presenter.getViewModel().selectedPoint = ((AuthenticationPoint)argument);
                unit = m_2.a;
                break;
            }
        }
        return unit;
    }
}
