package evsanix;

import Ia.m_2;

import Xa.a_2;

public final class PointsCommand implements a_2 {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final AuthenticationPointsFragment presenter;

    public PointsCommand(AuthenticationPointsFragment presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override  // Xa.a_2
    public final Object a() {
        // Kind 0 passes a null location to the fragment's location handling; every other kind asks
        // the view model to reload the points.
        switch(this.kind) {
            case 0: {
                this.presenter.onLocationReceived(null);
                return m_2.a;
            }
            default: {
                this.presenter.getViewModel().loadPoints();
                return m_2.a;
            }
        }
    }
}
