package identification;

import app.auth.flow.AuthFlowPresenter;
import auth.flow3.AuthSession;
import auth.flow3.FlowHandler;
import request.Action;

/**
 * Told when the identification reset of a variant 11 presenter is done (kind 0): the
 * identification flow then starts as it does without a reset, unless a run is already going.
 */
public final class ResetCallback implements Action {
    public final AuthFlowPresenter presenter;
    public final int kind;

    public ResetCallback(AuthFlowPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        AuthSession flow = (AuthSession) presenter.tertiary;
        if (flow.step == null) {
            flow.onResult = new FlowHandler(presenter, 1);
            flow.checkToken();
        }
        return kotlin.Unit.INSTANCE;
    }
}
