package auth.flow3;

import app.auth.flow.AuthFlowPresenter;

import app.document2.AuthRequirement;

import app.session5.StepHandler;

import kotlin.Unit;

import request.Action;

/**
 * kind 0 starts a token check; any other kind asks the step handler for authorization. The
 * presenter is the variant 11 one: the AuthSession is in tertiary, the step handler in primary.
 */
public final class AuthorizeAction implements Action {
    public final int kind;
    public final AuthFlowPresenter session;

    public AuthorizeAction(AuthFlowPresenter authFlowPresenter, int kind) {
        this.kind = kind;
        this.session = authFlowPresenter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AuthFlowPresenter authFlowPresenter = this.session;
                authFlowPresenter.getClass();
                FlowHandler flowHandler = new FlowHandler(authFlowPresenter, 1);
                AuthSession authSession = (AuthSession) authFlowPresenter.tertiary;
                authSession.getClass();
                // A check starts only when no step is running, so a second call leaves the running
                // flow and its result handler alone.
                if (authSession.step == null) {
                    authSession.onResult = flowHandler;
                    authSession.checkToken();
                }
                return Unit.INSTANCE;
            default:
                ((StepHandler) this.session.primary).invoke(AuthRequirement.NEEDS_AUTHORIZE);
                return Unit.INSTANCE;
        }
    }
}
