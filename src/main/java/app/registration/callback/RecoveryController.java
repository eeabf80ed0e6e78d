/*
 * Coordinates recovery of an interrupted registration. The constructor builds each sub-flow from
 * the injected factories, installs EventHandler callbacks on them, and subscribes to the
 * identification client's status. Each new workflow status goes through handleStatus, which resets
 * every sub-flow. By the status's state ordinal it then either publishes a final AuthEvent or
 * starts one sub-flow, whose result returns through an EventHandler or RecoveryAction.
 * publishState records each event in currentState and forwards it to listener if one is set, and
 * close releases the client and all sub-flows.
 */
package app.registration.callback;

import app.callback.NoWhenBranchException;

import app.flow.ResourceWrapper;

import auth.state3.AwaitingState;

import auth.state3.AuthEvent;

import auth.state3.CancelledState;

import auth.state3.CompletedState;

import auth.state3.IdleState;

import auth.state3.NoneState;

import app.callbacks2.ArgFactory;

import app.callbacks2.ReflectiveFactory1;

import app.callbacks2.ReflectiveFactory2;

import app.callbacks2.ReflectiveMapper1;

import app.coroutine.Intrinsics;

import app.session5.StepHandler;

import app.request3.CredentialStorage;

import app.request3.DiagnosticReporter;

import app.identification4.StateIdentificationSession;

import app.identification4.ChainIdentificationSession;

import app.identification4.CertRequestDataTask;

import app.identification4.Pkcs10RequestTask;

import app.identification4.ProcessSession;

import app.auth.flow.AuthFlowPresenter;

import app.auth.flow.FunctionRef;

import app.auth.flow.PassportReader;

import app.auth6.AuthFlow;

import app.task.ManagedResource;


import app.certificate3.CertificateSession;

import app.crypto5.CryptoJob;

import app.presentation.bridge.ScreenActionHandler;

import android.app.AccessScenario;

import android.app.DatedState;

import registration.WorkflowController;

import registration.ChildCertRegistration;

/**
 * Контроллер восстановления регистрации
 */
public final class RecoveryController implements AutoCloseable {

    /**
     * Receives TRUE from RecoveryAction kind 0 after the presenter step and FALSE from kind 1
     * after fail.
     */
    public final StepHandler stepHandler;
    public final DiagnosticReporter logger;
    /**
     * Checked for the issued TLS certificate label, or for a TLS certificate at ordinal 3, before
     * ordinals 2, 3 and 12 may proceed.
     */
    public final CredentialStorage tokenStore;
    /**
     * Source of workflow statuses through its kind 4 callback. It is cancelled on cancel, fail and
     * missing-key outcomes, and resumed after a successful status-flow request.
     */
    public final StateIdentificationSession client;
    public final WorkflowController requestFlow;

    public final ResourceWrapper wrapper;
    public final AuthFlow pendingTask;
    public final PassportReader stepFlow;

    /**
     * Runs the TLS certificate request, reporting errors to its kind 3 listener and its final
     * outcome to the kind 7 requestData set by RecoveryAction.
     */
    public final ChildCertRegistration statusFlow;
    public final ChildCertRegistration signingFlow;

    public final AuthFlowPresenter stateMachine;

    /**
     * Last event passed to publishState; NoneState right after construction.
     */
    public AuthEvent currentState;
    /**
     * May be null, and then published events are only kept in currentState.
     */
    public ScreenActionHandler listener;

    /**
     * Last status handled. A status equal to it is skipped, so a repeated status does not reset
     * running sub-flows.
     */
    public DatedState lastStatus;
    
    /**
     * Each factory is invoked once here. reporterProvider supplies the logger and is also passed
     * to every sub-flow, and credentialStorageFactory is shared by tokenStore, AuthFlow,
     * PassportReader and statusFlow.
     */
    public RecoveryController(ReflectiveFactory1 authFlowFactory, ReflectiveFactory2 workflowFactory, ArgFactory workflowArgs,
                                 ArgFactory workflowExtraArgs, 
                                 ReflectiveMapper1 workflowMapper,  ReflectiveMapper1 workflowStateMapper,  ReflectiveMapper1 workflowResultMapper, 
                                 ReflectiveFactory2 authFlowProvider, ReflectiveFactory2 passportProvider, ReflectiveFactory1 credentialStorageFactory,
                                  ReflectiveFactory1 signingFactory, ReflectiveFactory1 passportFactory, ReflectiveFactory1 authFlowSessionFactory, ReflectiveFactory1 statusFactory, ReflectiveFactory1 authFlowStepFactory,
                                 ReflectiveFactory1 authFlowStateFactory, ReflectiveFactory1 signingSessionFactory,
                                 ReflectiveFactory1 signingTaskFactory,
                                 ReflectiveFactory1 presenterFactory,  ReflectiveFactory1 passportSessionFactory, ReflectiveFactory1 clientFactory,
                                 ReflectiveFactory2 statusProvider, ReflectiveFactory2 passportSessionProvider, ReflectiveFactory2 statusSessionProvider, ReflectiveFactory2 reporterProvider,  ReflectiveFactory2 flowProvider, ReflectiveFactory2 authFlowStepProvider, ReflectiveFactory2 authFlowStateProvider, 
                                 ReflectiveFactory2 wrapperProvider, 
                                 StepHandler stepHandler
                )
    {
        super();
        this.stepHandler = stepHandler;
        this.tokenStore = (CredentialStorage)credentialStorageFactory.invoke();
        this.client = (StateIdentificationSession)clientFactory.invoke();
        this.logger = (DiagnosticReporter)reporterProvider.invoke();
        this.requestFlow = new WorkflowController(
            AccessScenario.IDENTIFICATION, workflowFactory, workflowArgs, 
                workflowExtraArgs, workflowMapper, workflowStateMapper, workflowResultMapper, 
                reporterProvider,   flowProvider);
        this.wrapper = new ResourceWrapper(wrapperProvider);
        this.pendingTask = new AuthFlow(
            authFlowFactory, authFlowProvider, 
            credentialStorageFactory, authFlowSessionFactory, 
                authFlowStepFactory,  authFlowStateFactory, 
                reporterProvider,  flowProvider, 
                authFlowStepProvider,  authFlowStateProvider);
        this.signingFlow = new ChildCertRegistration(
            signingFactory, signingSessionFactory,  
                signingTaskFactory,  reporterProvider);
        this.stateMachine = new AuthFlowPresenter(
            presenterFactory, 
                reporterProvider,  flowProvider);
        this.stepFlow = new PassportReader(
            passportProvider,  credentialStorageFactory, passportFactory, passportSessionFactory,
                passportSessionProvider,  reporterProvider);
        this.statusFlow = new ChildCertRegistration( 
            credentialStorageFactory, statusFactory, 
                statusProvider,  statusSessionProvider, reporterProvider);

        // Kinds 0 to 3 all end in publishState, so events from these four sub-flows reach the
        // screen listener directly.
        this.requestFlow.listener = new EventHandler(this, 0);
        this.stateMachine.pending = new EventHandler(this, 1);
        this.stepFlow.state = new EventHandler(this, 2);
        this.statusFlow.listener = new EventHandler(this, 3);

        // Set before the client callback is installed, so currentState is never null.
        AuthEvent state = (AuthEvent)NoneState.INSTANCE;
        this.currentState = state;
        
        EventHandler handler = new EventHandler(this, 4);

        // The callback is installed before any request is made, so the first status reaches
        // handleStatus. If the client has not started, construction ends without requesting state.
        this.client.active = true;
        this.client.callback= handler;
        this.client.awaitingResult = false;
        if (!this.client.started) {
            return;
        }
        this.client.startStateRequest();

    }
    
    @Override
    public final void close() throws Exception {
        // Closed in construction order with the client first; an exception from one close skips
        // all later ones.
        this.client.close();
        this.requestFlow.close();
        this.wrapper.close();
        this.pendingTask.close();
        this.signingFlow.close();
        this.stateMachine.close();
        this.stepFlow.close();
        this.statusFlow.close();
    }
    
    /**
     * Used by handleStatus when the issued key label is absent. It stops all work and publishes
     * CancelledState after logging the reason.
     */
    public final void reportMissingKey() {
        String reason = "RegistrationRecovery: отсутствует метка ключей выпускаемого TLS-сертификата, продолжение регистрации недоступно";
        this.logger.logInfo(reason);
        this.resetAll();
        this.client.cancel();
        AuthEvent
        result = (AuthEvent)CancelledState.INSTANCE;
        this.publishState((AuthEvent)result);
        return;
    }

    /**
     * Covers all seven sub-flows but not the client or currentState. Nulling each flow's stage
     * field returns it to the state that the presenter, reader and status-flow starts check for.
     */
    public final void resetAll() {
        this.requestFlow.reset();
        ResourceWrapper wrapper = this.wrapper;
        wrapper.holder = null;
        wrapper.delegate = null;
        ((ManagedResource)wrapper.handle).cancel();

        this.pendingTask.reset();

        signingFlow.reset();
        AuthFlowPresenter presenter = this.stateMachine;
        presenter.state = null;
        presenter.view = null;
        ((ChainIdentificationSession)presenter.resource).cancel();

        PassportReader reader = this.stepFlow;
        reader.status = null;
        reader.log = null;
        ((CertificateSession)reader.worker).cancel();
        ((drm.certificate.CertificateSession)reader.pending).cancel();
        ((ProcessSession)reader.handler).cancel();
           
        // With requestData null, a late ResponseHandler result no longer reaches the kind 7
        // handler.
        ChildCertRegistration registration = statusFlow;
        registration.pending = null;
        registration.requestData = null;
        ((CryptoJob)registration.session).cancel();
        ((Pkcs10RequestTask)registration.handler).cancel();
        ((CertRequestDataTask)registration.stage).cancel();

    }

    /**
     * Unlike reportMissingKey, this also starts pendingTask with RecoveryAction kind 1, so
     * stepHandler receives FALSE, and it publishes IdleState.
     */
    public final void fail() {
        this.resetAll();
        this.client.cancel();
        RecoveryAction action = new RecoveryAction(this, 1);
        this.pendingTask.start(action);
        AuthEvent result = (AuthEvent)IdleState.INSTANCE;
        this.publishState(result);
        return;
    }


    /**
     * A changed status is stored before resetAll, so a status delivered while it is handled
     * compares against the new one. For example, the same status arriving twice resets sub-flows
     * only once.
     */
    public final void handleStatus(DatedState value) {
        if (!Intrinsics.areEqual(this.lastStatus, value)) {
            this.lastStatus = value;
            this.resetAll();

            AuthEvent result;
            CredentialStorage tokenStore = this.tokenStore;
            // выбор шага восстановления по состоянию рабочего процесса
            switch (value.state.ordinal()) {
                // The client is cancelled and CancelledState published, with no sub-flow started.
                case 1:
                case 4:
                case 6:
                    this.client.cancel();
                    result = CancelledState.INSTANCE;
                    this.publishState((AuthEvent)result);
                    return;

                // Needs the issued label; the wrapper's outcome comes back through kind 6 as
                // CertificateIssuing.
                case 2:
                    if (tokenStore.getIssuedTlsCertificateLabel() == null) {
                        this.reportMissingKey();
                        return;
                    } else {
                        EventHandler handler = new EventHandler(this, 6);
                        this.wrapper.waitForExternalTask(handler);
                        return;
                    }

                // Either the issued label or a stored TLS certificate is enough here; the reader's
                // outcome arrives through kind 5.
                case 3:

                    if (tokenStore.getIssuedTlsCertificateLabel() == null && tokenStore.getTlsCertificate() == null) {
                        this.reportMissingKey();
                        return;
                    } else {
                        EventHandler handler = new EventHandler(this, 5);
                        PassportReader reader = this.stepFlow;
                        reader.getClass();
                        if ((ProcessStep)reader.status == null) {
                            reader.log = handler;
                            reader.receiveCertificate();
                        }
                    }
                    return;
                // Needs the issued label. Registering updateState sends the request flow's next
                // status back into handleStatus.
                case 12:

                    if (tokenStore.getIssuedTlsCertificateLabel() == null) {
                        this.reportMissingKey();
                        return;
                    } else {
                        FunctionRef updateRef = new FunctionRef(1, this, RecoveryController.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 22);
                        this.requestFlow.setCallback(updateRef);
                    }
                    return;
                // AwaitingState is published before the child certificate fetch, and
                // RecoveryAction kind 2 then starts the status-flow request.
                case 17:

                    result = (AuthEvent)AwaitingState.INSTANCE;
                    this.publishState((AuthEvent)result);
                    RecoveryAction action = new RecoveryAction(this, 2);
                    this.signingFlow.startChildCertFetch(action);
                    return;
                // These ordinals publish CompletedState and leave the client running.
                case 0:
                case 5: 
                case 7: 
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                case 19:
                case 20:
                case 21:
                    result = (AuthEvent)CompletedState.INSTANCE;
                    this.publishState((AuthEvent)result);
                    return;
            }
            throw new NoWhenBranchException();
        }
        return;
    }

    /**
     * The certificate request flow reports the workflow's new state; it is handled like a status
     * from the client.
     */
    public final void updateState(DatedState value) {
        this.handleStatus(value);
    }

    /**
     * The event is stored before the listener runs, so the listener sees the new currentState.
     */
    public final void publishState(AuthEvent value) {
        this.currentState = value;
        ScreenActionHandler screenListener = this.listener;
        if (screenListener != null) {
            screenListener.invoke(value);
        }
        return;
    }

}
