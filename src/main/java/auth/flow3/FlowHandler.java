/*
 * Turns AuthSession callbacks into presenter updates. With kind 0, each IdentificationStep is
 * stored on the presenter and passed to the view. With any other kind, the final AuthStatus
 * becomes a step-handler call; for a cancel, it becomes a Canceled state followed by a new
 * authorization request through AuthFlow.
 */
package auth.flow3;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;

import app.auth6.AuthFlow;

import app.callback.NoWhenBranchException;

import app.coroutine.Intrinsics;

import app.document2.AuthRequirement;

import app.session5.StepHandler;

import kotlin.Unit;

import recovery.state.Canceled;
import idpoint.domain_usecase.usecase.identification.IdentificationStep;

import request.Callback;

/**
 * Callback with two modes chosen by kind: 0 forwards recovery states to the presenter, and any
 * other value turns an AuthStatus into the next step. The presenter is the variant 11 one: its
 * step handler is in primary and its account cleanup (an app.auth6.AuthFlow) in quaternary.
 */
public final class FlowHandler implements Callback {
    public final int kind;
    public final AuthFlowPresenter session;

    public FlowHandler(AuthFlowPresenter authFlowPresenter, int kind) {
        this.kind = kind;
        this.session = authFlowPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                IdentificationStep recoveryState = (IdentificationStep) obj;
                Intrinsics.e("it", recoveryState);
                AuthFlowPresenter authFlowPresenter = this.session;
                // The presenter keeps the latest state even when no view is attached, since view
                // may be null.
                authFlowPresenter.state = recoveryState;
                FunctionRef functionRef = (FunctionRef) authFlowPresenter.view;
                if (functionRef != null) {
                    functionRef.invoke(recoveryState);
                }
                return Unit.INSTANCE;
            default:
                AuthStatus authStatus = (AuthStatus) obj;
                Intrinsics.e("result", authStatus);
                // The checks follow the AuthStatus declaration order. Ordinal 0, IDENTIFIED, sends
                // null to the step handler, and 1, NEEDS_REGISTRATION, sends NEEDS_REGISTER.
                // Ordinals 2, 3 and 4 send the AuthRequirement of the same name, and 5, CANCELED,
                // goes to the cancel branch. For example, NEEDS_CHANGE_PASSWORD has ordinal 3: it
                // passes the first three checks and sends NEEDS_CHANGE_PASSWORD. Reordering the
                // enum changes this mapping.
                int ordinal = authStatus.ordinal();
                AuthFlowPresenter authFlowPresenter2 = this.session;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal != 5) {
                                        // Reached only if AuthStatus gains a constant beyond
                                        // ordinal 5.
                                        throw new NoWhenBranchException();
                                    }
                                    // On cancel, the presenter state and the view switch to
                                    // Canceled first. AuthFlow is then started with an
                                    // AuthorizeAction of kind 1, which, when run, asks the step
                                    // handler for NEEDS_AUTHORIZE.
                                    Canceled canceled = Canceled.INSTANCE;
                                    authFlowPresenter2.state = canceled;
                                    FunctionRef functionRef2 = (FunctionRef) authFlowPresenter2.view;
                                    if (functionRef2 != null) {
                                        functionRef2.invoke(canceled);
                                    }
                                    AuthorizeAction authorizeAction = new AuthorizeAction(authFlowPresenter2, 1);
                                    ((AuthFlow) authFlowPresenter2.quaternary).start(authorizeAction);
                                } else {
                                    ((StepHandler) authFlowPresenter2.primary).invoke(AuthRequirement.NEEDS_RECOVERY_PASSWORD);
                                }
                            } else {
                                ((StepHandler) authFlowPresenter2.primary).invoke(AuthRequirement.NEEDS_CHANGE_PASSWORD);
                            }
                        } else {
                            ((StepHandler) authFlowPresenter2.primary).invoke(AuthRequirement.NEEDS_RECOVERY_REGISTRATION);
                        }
                    } else {
                        ((StepHandler) authFlowPresenter2.primary).invoke(AuthRequirement.NEEDS_REGISTER);
                    }
                } else {
                    ((StepHandler) authFlowPresenter2.primary).invoke(null);
                }
                return Unit.INSTANCE;
        }
    }
}
