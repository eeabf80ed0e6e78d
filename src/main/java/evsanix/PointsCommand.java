package evsanix;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PointsCommand implements request.Action {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final AuthenticationPointsFragment presenter;

    public PointsCommand(AuthenticationPointsFragment presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    /** Runs the command: the same as {@link #a}, the name that the lifecycle job calls. */
    @Override
    public final Object invoke() {
        return a();
    }

    @Override  // Function0
    public final Object a() {
        // Kind 0 passes a null location to the fragment's location handling; every other kind asks
        // the view model to reload the points.
        switch(this.kind) {
            case 0: {
                this.presenter.onLocationReceived(null);
                return Unit.INSTANCE;
            }
            default: {
                this.presenter.getViewModel().loadPoints();
                return Unit.INSTANCE;
            }
        }
    }
}
