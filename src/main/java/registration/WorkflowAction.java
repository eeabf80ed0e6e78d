package registration;

import events.DocumentStatus;

import identification.SessionTask;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import listing.ListingState;

import observers.StateObserver;

import screens.CandidateState;
import screens.Loading;
import screens.LoadingScreen;

import workflow.InfoStep;
import workflow.StateUpdateReference;

/**
 * One Function0 whose action is chosen by kind; every branch returns Unit.
 */
public final class WorkflowAction implements Function0 {
    public final int kind;
    public final RegistrationFlow owner;

    public WorkflowAction(RegistrationFlow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Session fields are set before execute, which runs here only if the session is
            // paused. Loading is then shown, and stepB gets action 6, which asks stepC for
            // certificate data.
            case 0: {
                RegistrationFlow owner = this.owner;
                SessionTask session = owner.session;
                boolean active = session.active;
                WorkflowHandler handler = new WorkflowHandler(owner, 8);
                session.active = true;
                session.listener = handler;
                session.started = false;
                if (session.paused) {
                    session.execute();
                }
                owner.loadingStarted = true;
                Loading loading = Loading.INSTANCE;
                owner.setScreen(new LoadingScreen(loading));
                WorkflowAction next = new WorkflowAction(owner, 6);
                owner.stepB.start(next);
                return Unit.INSTANCE;
            }
            case 1: {
                this.owner.contextKey.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // Starts stepA only when it has no stage, so repeated calls do not restart it.
            case 2: {
                RegistrationFlow owner = this.owner;
                WorkflowStep step = owner.stepA;
                WorkflowHandler handler = new WorkflowHandler(owner, 10);
                if ((WorkflowStepStage) step.stage == null) {
                    step.listener = handler;
                    step.start();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                RegistrationFlow owner = this.owner;
                owner.loginStep.setCallback(new StateUpdateReference(1, owner, RegistrationFlow.class, "updateState",
                        "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 19));
                return Unit.INSTANCE;
            }
            case 4: {
                RegistrationFlow owner = this.owner;
                owner.authStep.setHandler(new WorkflowHandler(owner, 9));
                return Unit.INSTANCE;
            }
            // The session is cancelled first. stepD then runs only if its state is null, with
            // action 0 as its callback.
            case 5: {
                RegistrationFlow owner = this.owner;
                owner.session.cancel();
                WorkflowAction next = new WorkflowAction(owner, 0);
                InfoStep infoStep = owner.stepD;
                if ((TokenState) infoStep.state == null) {
                    infoStep.callback = next;
                    infoStep.state = TokenState.INFO;
                    WorkflowHandler handler = (WorkflowHandler) infoStep.handler;
                    if (handler != null) {
                        DocumentStatus status = DocumentStatus.INITIAL;
                        handler.invoke(new CandidateState(status));
                    }
                }
                return Unit.INSTANCE;
            }
            // stepC is asked only while its pending state is null, so the info request is made
            // once.
            case 6: {
                RegistrationFlow owner = this.owner;
                ChildCertRegistration stepC = owner.stepC;
                WorkflowHandler handler = new WorkflowHandler(owner, 12);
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
            // Clears the listing, notifies the observer if one is set, and reports false to
            // contextKey; kinds 1 and 7 report true.
            default: {
                ListingState state = new ListingState(EmptyList.INSTANCE, null, null);
                RegistrationFlow owner = this.owner;
                owner.listingState = state;
                StateObserver observer = owner.listingObserver;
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
