/*
 * Runs one guarded step of an AuthFlowPresenter, chosen by the action code given at construction.
 * Each case first checks that the presenter's state, read as a SessionState, is still the one the
 * step expects, and does nothing otherwise. Codes 0 and 1 start authorization, with true from
 * BOOTSTRAP and false from LOGOUT. Code 2 resets to regular from EDO_AUTHORIZATION and the default
 * from EDO_UNAUTHORIZATION, and 3 starts identification from AUTHORIZATION.
 */
package app.session5;

import app.auth.flow.AuthFlowPresenter;
import kotlin.jvm.functions.Function0;

public final class SessionAction implements Function0 {
    public final int action;
    public final AuthFlowPresenter owner;

    public SessionAction(AuthFlowPresenter presenter, int action) {
        this.action = action;
        this.owner = presenter;
    }

    /** The same as {@link #a}, under the name some callers start it by. */
    public final Object run() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                AuthFlowPresenter presenter = this.owner;
                // The state check makes a late or repeated call harmless once the flow has moved
                // on.
                if (((SessionState) presenter.state) == SessionState.BOOTSTRAP) {
                    presenter.startAuthorization(true);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                AuthFlowPresenter presenter2 = this.owner;
                if (((SessionState) presenter2.state) == SessionState.LOGOUT) {
                    presenter2.startAuthorization(false);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                AuthFlowPresenter presenter3 = this.owner;
                if (((SessionState) presenter3.state) == SessionState.EDO_AUTHORIZATION) {
                    presenter3.resetToRegular();
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                AuthFlowPresenter presenter4 = this.owner;
                if (((SessionState) presenter4.state) == SessionState.AUTHORIZATION) {
                    presenter4.startIdentification(false);
                }
                return kotlin.Unit.INSTANCE;
            // Every code other than 0 to 3, negatives included, lands here.
            default:
                AuthFlowPresenter presenter5 = this.owner;
                if (((SessionState) presenter5.state) == SessionState.EDO_UNAUTHORIZATION) {
                    presenter5.resetToRegular();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
