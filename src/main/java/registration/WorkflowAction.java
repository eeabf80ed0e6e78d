/*
 * Deferred steps of a RegistrationFlow, run as an Action, with invoke taking one of nine branches
 * chosen by kind and every branch returning Unit. Several branches start a step on one of the
 * flow's collaborators and give it a StepHandler or another WorkflowAction as callback, so the
 * branches chain. Kind 5 cancels the session and arms the password step with kind 0. Kind 0 starts
 * the identification state request and the child certificate fetch with kind 6. Kind 6 asks stepC
 * for certificate request data.
 */
package registration;

import events.DocumentStatus;

import app.identification4.StateIdentificationSession;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import app.callback2.WizardPresentation;

import app.auth5.ActionHandler;

import request.Action;

import auth.state2.CandidateState;
import auth.state2.Identification;
import auth.state2.Loading;

import app.auth.flow.FunctionRef;
import app.auth.flow.PassportReader;

public final class WorkflowAction implements Action {
    public final int kind;
    public final RegistrationFlow owner;

    /**
     * kind is fixed here, and any value other than 0 to 7 takes the default branch.
     */
    public WorkflowAction(RegistrationFlow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Session fields are set before startStateRequest, which runs here only if the session
            // has started. Loading is then shown, and profileStep gets action 6, which asks stepC
            // for certificate data once the child certificate requests are sent.
            case 0: {
                RegistrationFlow owner = this.owner;
                StateIdentificationSession session = owner.session;
                boolean active = session.active;
                StepHandler handler = new StepHandler(owner, 8);
                session.active = true;
                session.callback = handler;
                session.awaitingResult = false;
                if (session.started) {
                    session.startStateRequest();
                }
                // closed is set before the Loading state is shown.
                owner.closed = true;
                Loading loading = Loading.INSTANCE;
                owner.setState(new Identification(loading));
                WorkflowAction next = new WorkflowAction(owner, 6);
                owner.profileStep.startChildCertFetch(next);
                return Unit.INSTANCE;
            }
            case 1: {
                // Kinds 1 and 7 do the same thing: they report true to contextKey.
                this.owner.contextKey.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 2: {
                RegistrationFlow owner = this.owner;
                WorkflowController step = owner.stepA;
                StepHandler handler = new StepHandler(owner, 10);
                // stepA starts token handling only while its certificates are still null, so
                // repeating this neither restarts it nor replaces its listener.
                if ((FlowStage) step.certificates == null) {
                    step.listener = handler;
                    step.handleAuthToken();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                RegistrationFlow owner = this.owner;
                // Registers the flow's updateState method, bound to owner, as loginStep's callback
                // through a FunctionRef.
                owner.loginStep.setCallback(new FunctionRef(1, owner, RegistrationFlow.class, "updateState",
                        "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 19));
                return Unit.INSTANCE;
            }
            case 4: {
                RegistrationFlow owner = this.owner;
                // StepHandler(owner, 9) receives the result of the external task.
                owner.authStep.waitForExternalTask(new StepHandler(owner, 9));
                return Unit.INSTANCE;
            }
            case 5: {
                RegistrationFlow owner = this.owner;
                // The running session is cancelled before kind 0, which restarts it, is stored for
                // later.
                owner.session.cancel();
                WorkflowAction next = new WorkflowAction(owner, 0);
                PassportReader infoStep = owner.stepD;
                // Only a password step with no state yet is armed: kind 0 goes into its log field
                // and state becomes INFO, so a second call leaves the first arming in place.
                if ((TokenState) infoStep.state == null) {
                    infoStep.log = next;
                    infoStep.state = TokenState.INFO;
                    StepHandler handler = (StepHandler) infoStep.handler;
                    if (handler != null) {
                        // The password step's start, which the screen answers by asking for the password.
                        handler.h(new CandidateState(app.document2.ReadyToSubmitState.INSTANCE));
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                RegistrationFlow owner = this.owner;
                ChildCertRegistration stepC = owner.stepC;
                StepHandler handler = new StepHandler(owner, 12);
                // Runs only while stepC has no request state yet. notifyInfoRequested sets
                // pending, so later calls do nothing.
                if ((CertificateState) stepC.pending == null) {
                    stepC.requestData = handler;
                    stepC.notifyInfoRequested();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                this.owner.contextKey.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // Clears the presentation, notifies the status listener if one is set, and reports
            // false to contextKey; kinds 1 and 7 report true.
            default: {
                WizardPresentation state = new WizardPresentation(EmptyList.INSTANCE, null, null);
                RegistrationFlow owner = this.owner;
                owner.workflowState = state;
                ActionHandler observer = owner.statusListener;
                if (observer != null) {
                    observer.invoke(state);
                }
                Boolean finished = Boolean.FALSE;
                owner.contextKey.invoke(finished);
                return Unit.INSTANCE;
            }
        }
    }
}
