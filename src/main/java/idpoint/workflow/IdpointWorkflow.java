/*
 * Coordinates an identification workflow built from three sub-flows, a certificate and
 * organization presenter, an InfoSession and an ESIA authorization presenter, driven by DatedState
 * updates from a CertificateRequestProcess. The constructor wires each sub-flow's listener to a
 * StateListener of its own kind, then starts the process with updateState as its callback. Each
 * new state cancels pending sub-flow work and resets stages, then, by the state's ordinal,
 * publishes ClearedState, finishes the info session with a report, starts info preparation, or
 * starts an authorization or organization request whose success step feeds back into updateState.
 * The latest event is kept in workflowState and pushed to listener when one is set; close closes
 * all four components.
 */
package idpoint.workflow;

import kotlin.jvm.internal.Intrinsics;
import app.auth.flow.AuthFlowPresenter;
import app.auth5.ActionHandler;
import identification.EsiaCodeIdentificationTask;
import identification.EsiaStatusTask;
import app.callback.NoWhenBranchException;
import app.callback2.ActionAdapter;
import app.callbacks2.ComponentProvider;
import app.callbacks2.IntComponentFactory;
import app.velrilor.CallbackDispatcher;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.RequestScope;
import app.esia.model.CertificateEvent;
import app.esia.model.ClearedState;
import app.esia.model.Finished;
import app.esia.model.LoadingState;
import app.esia.model.PreparingState;
import app.util.ResourceUtils;
import app.workflow.OrganizationTask;
import app.workflow.RequestTask;
import android.app.DatedState;

public final class IdpointWorkflow implements AutoCloseable {
    public final AuthFlowPresenter certificateFlow;
    public final InfoSession infoSession;
    public final AuthFlowPresenter authFlow;
    /**
     * Last state accepted by updateState; a state equal to it is ignored.
     */
    public DatedState currentState;
    public CertificateRequestProcess session;
    /**
     * Latest event for the client; starts as LoadingState and is replaced both here and by
     * StateListener.
     */
    public CertificateEvent workflowState;
    /**
     * May be null; every emission checks it, and workflowState is still updated when it is absent.
     */
    public CallbackDispatcher listener;

    public IdpointWorkflow(int sessionId, ComponentProvider provider, ComponentProvider resetCoordinator, IntComponentFactory intComponentFactory, IntComponentFactory intComponentFactory2, IntComponentFactory intComponentFactory3, IntComponentFactory intComponentFactory4, IntComponentFactory intComponentFactory5, IntComponentFactory intComponentFactory6, IntComponentFactory intComponentFactory7) {
        this.session = (CertificateRequestProcess) intComponentFactory7.create(sessionId);
        this.certificateFlow = new AuthFlowPresenter(sessionId, provider, intComponentFactory3, intComponentFactory4);
        this.infoSession = new InfoSession(sessionId, provider, resetCoordinator, intComponentFactory5, intComponentFactory6);
        // The trailing byte argument selects a different AuthFlowPresenter constructor from the
        // one used for certificateFlow.
        this.authFlow = new AuthFlowPresenter(sessionId, provider, intComponentFactory, intComponentFactory2, (byte) 0);
        this.workflowState = LoadingState.INSTANCE;
        CertificateRequestProcess certificateRequestProcess = (CertificateRequestProcess) intComponentFactory7.create(sessionId);
        this.session = certificateRequestProcess;
        // Set before start so the flag is already in place when the process begins.
        certificateRequestProcess.restartRequested = true;
        // Kinds 0, 1 and 2 route to StateListener's ClientData, plain CertificateEvent and
        // EsiaAuthorization branches respectively.
        this.certificateFlow.task = new StateListener(this, 0);
        this.infoSession.listener = new StateListener(this, 1);
        this.authFlow.task = new StateListener(this, 2);
        // Every DatedState the process reports goes through this adapter into updateState.
        certificateRequestProcess.start(new ActionAdapter(1, this, IdpointWorkflow.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 9));
    }

    /**
     * Once a state has been stored, newState must be non-null, since its state field is read for
     * the switch.
     */
    public static final void updateState(IdpointWorkflow workflow, DatedState newState) {
        // The state is stored first, and the reset and dispatch run only when the Intrinsics.areEqual check on
        // the old and new state fails.
        if (!Intrinsics.areEqual(workflow.currentState, newState)) {
            workflow.currentState = newState;
            // Reset every sub-flow before reacting to the new state.
            AuthFlowPresenter certificateFlow = workflow.certificateFlow;
            // Nulling stage lets the switch below start a new request, and nulling step drops any
            // success callback left from an earlier state.
            certificateFlow.stage = null;
            certificateFlow.step = null;
            ((OrganizationTask) certificateFlow.fetchTask).cancel();
            ((RequestTask) certificateFlow.sendTask).cancel();
            InfoSession infoSession = workflow.infoSession;
            ChainLoader channel = infoSession.channel;
            channel.cancel();
            RequestScope requestScope = infoSession.job;
            requestScope.cancel();
            // Resetting the info stage is what allows ordinal 3 to attach and start preparation
            // again.
            infoSession.stage = null;
            AuthFlowPresenter authFlow = workflow.authFlow;
            authFlow.stage = null;
            authFlow.step = null;
            ((EsiaCodeIdentificationTask) authFlow.fetchTask).cancel();
            ((EsiaStatusTask) authFlow.sendTask).cancel();
            // Example: ordinal 12 starts authorization, 16 starts the organization lookup, 3
            // starts info preparation, 1, 4 and 6 finish the info session, and the other listed
            // ordinals publish ClearedState.
            switch (newState.state.ordinal()) {
                case 0:
                case 2:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    workflow.workflowState = ClearedState.INSTANCE;
                    CallbackDispatcher callbackDispatcher = workflow.listener;
                    if (callbackDispatcher != null) {
                        callbackDispatcher.invoke(ClearedState.INSTANCE);
                    }
                    break;
                case 1:
                case 4:
                case 6:
                    // The request process is cancelled both when the info session finishes and
                    // when it starts preparing.
                    workflow.session.cancel();
                    infoSession.stage = InfoStep.FINISHED;
                    // The report is built from the session's logger with both extra arguments null
                    // and travels in the Finished event.
                    String report = ResourceUtils.buildGroupRequest(infoSession.logger, null, null);
                    StateListener stateListener = infoSession.listener;
                    if (stateListener != null) {
                        stateListener.invoke(new Finished(report));
                    }
                    break;
                case 3:
                    workflow.session.cancel();
                    // Only an idle info session is started: an ActionHandler is attached to the
                    // channel, stage becomes INFO and PreparingState is emitted.
                    if (infoSession.stage == null) {
                        ChainLoader channel2 = infoSession.channel;
                        channel2.attachListener(new ActionHandler(25, infoSession));
                        infoSession.stage = InfoStep.INFO;
                        StateListener infoListener = infoSession.listener;
                        if (infoListener != null) {
                            infoListener.invoke(PreparingState.INSTANCE);
                        }
                    }
                    break;
                case 12:
                    // Each request gets a fresh adapter back into updateState, so the state
                    // delivered on success re-enters this method.
                    ActionAdapter actionAdapter = new ActionAdapter(1, workflow, IdpointWorkflow.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 11);
                    AuthFlowPresenter authFlowPresenter = workflow.authFlow;
                    if (authFlowPresenter.stage == null) {
                        authFlowPresenter.step = actionAdapter;
                        // Stage is set to FAILURE before the request, so the presenter counts as
                        // busy until CredentialsHandler replaces the stage, and success clears it
                        // to null.
                        authFlowPresenter.stage = CredentialsStep.FAILURE;
                        authFlowPresenter.requestCertificateLink();
                        break;
                    }
                    break;
                case 16:
                    ActionAdapter actionAdapter2 = new ActionAdapter(1, workflow, IdpointWorkflow.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 10);
                    AuthFlowPresenter authFlowPresenter2 = workflow.certificateFlow;
                    if (authFlowPresenter2.stage == null) {
                        authFlowPresenter2.step = actionAdapter2;
                        // Same pattern as authorization: the stage stays non-null until
                        // CertificateHandler replaces it or success clears it.
                        authFlowPresenter2.stage = OrganizationStep.FAILURE;
                        authFlowPresenter2.requestOrganizations();
                        break;
                    }
                    break;
                default:
                    // Reached for any ordinal outside the listed cases.
                    throw new NoWhenBranchException();
            }
        }
    }

    @Override
    public final void close() throws Exception {
        // Closes the two presenters, the info session and then the request process, in that order.
        this.certificateFlow.close();
        this.infoSession.close();
        this.authFlow.close();
        this.session.close();
    }
}
