package app.auth.flow;

import android.app.DatedState;
import android.app.SignerRole;

import app.callback.NoWhenBranchException;
import app.callbacks2.ArgFactory;
import app.callbacks2.ComponentProvider;
import app.callbacks2.ContextSupplier;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.ThunkFactoryA;
import app.callbacks2.ThunkFactoryC;
import app.certificate.CertFetchTask;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;
import app.drm.CertRequestTask;
import app.issuing.IssuingState;
import app.issuing.IssuingStep;
import app.registration.callback.RegistrationCallback;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.task2.EventHandler;
import app.task2.ReviewDescriptionTask;
import app.task2.TaskResultHandler;
import app.task2.TaskState;
import app.tls.certificate.CertificateFlow;
import app.tls.certificate.CertificateStage;
import app.tls.certificate.ReceiveStage;
import app.tls.certificate.SubprocessSession;
import app.util5.MapValueExtractorsKt;

import contractor.InvitationState;
import contractor.model.WaitContractorData;

import holders.ContractorHolder;

import kotlin.jvm.functions.Function1;

import session.Cancellable;

import state.Finished;
import state.Phase;
import state.Review;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * One flow class for several request flows; each constructor builds one, and each flow keeps its
 * collaborators and state in the shared fields below under its own meaning.
 * <p>
 * The contractor invitation (the three-supplier constructor, JalroNiaViewModel and
 * InvitationHandler): request is the contractor search, primary the invitation sending, notifier
 * the DiagnosticReporter; task is the InvitationState; session, pendingState, sink and stage hold
 * the entered role, INN, INNLE and KPP; secondary is the step last published to handler.
 * <p>
 * The TLS certificate check of password recovery (the seven-factory constructor,
 * PasswordRecoveryController2) holds the repositories the controller works with; sink is its
 * LoadState, stage the forwarder waiting for the check, pendingState its listener.
 * <p>
 * The certificate reissue of a workflow (the six-factory constructor, IssuingWorkflow and
 * IssuingStep): secondary fetches the reissue request data, primary the current certificate and
 * secret key, request generates the keys and the request, handler sends it; pendingState is the
 * IssuingState, session the listener of the steps and task the listener of the final state.
 * <p>
 * The TLS certificate reissue (the constructor of three functions and two workflow mappers,
 * SubprocessController and CertificateFlow) has the same shape: request is the credential storage,
 * primary generates the request, secondary fetches the request data, handler sends it, and
 * pendingState is the CertificateStage.
 * <p>
 * The receiving of the reissued TLS certificate (the eight-argument constructor, SubprocessController):
 * session receives the certificate, secondary verifies it, primary registers it, request is the
 * credential storage, identificationUpdater the identification repository, task the workflow's state
 * reporting; stage is the ReceiveStage, sink the listener of the results and pendingState the
 * listener of the workflow's new state.
 * <p>
 * The external task of a workflow (the constructor with the initial state, ExternalViewModel):
 * session gathers the workflow's info and chain (SubprocessSession variant 2), workflowStage
 * requests the external task's data (ContractorHolder mode 4), task waits for the description of
 * the external review; primary is the chain, secondary the workflow's full info, handler the
 * listening to its state; stage is the state last applied and request the wizard listener (none
 * without the wizard). Every step reaches stepListener through publishState.
 */
public final class CertRequestFlow implements AutoCloseable {
    public Object request;
    public Object primary;
    public Object secondary;
    public Object notifier;
    public Object reporter;
    public Object task;
    public Object session;
    public Object pendingState;
    public Object sink;
    public Object stage;
    public Object handler;
    public Object credentialStorage;
    public Object edoStorage;
    public Object identificationUpdater;
    public Object certificateUpdater;
    public Object forwarder;
    public Object persister;
    /** The external task flow (ExternalViewModel): the step last published, and its listener. */
    public Object currentStep;
    public Object stepListener;
    /** The external task flow: the request of the external task's data. */
    public Object workflowStage;

    /**
     * The contractor invitation: the contractor search, the invitation sending and the reporter.
     * It starts waiting for the contractor's data, with no data entered yet.
     */
    public CertRequestFlow(ContextSupplier abonentFetching, ContextSupplier invitationSending, ContextSupplier reporter) {
        this.request = abonentFetching.invoke();
        this.primary = invitationSending.invoke();
        this.notifier = reporter.invoke();
        this.task = InvitationState.WAIT_ABONENT_DATA;
        this.session = SignerRole.ENTREPRENEUR;
        this.secondary = new WaitContractorData(SignerRole.ENTREPRENEUR, null, null, null);
    }

    /**
     * Password recovery: the credential, EDO credential, EDO identification, identification,
     * infrastructure (the reporter), lifecycle and password recovery repositories.
     */
    public CertRequestFlow(ThunkFactoryC credentialRepository, ThunkFactoryC edoCredentialRepository, ThunkFactoryC edoIdentificationRepository, ThunkFactoryC identificationRepository, ThunkFactoryC infrastructureRepository, ThunkFactoryC lifecycleRepository, ThunkFactoryC passwordRecoveryRepository) {
        this.credentialStorage = credentialRepository.invoke();
        this.edoStorage = edoCredentialRepository.invoke();
        this.identificationUpdater = edoIdentificationRepository.invoke();
        this.certificateUpdater = identificationRepository.invoke();
        this.reporter = infrastructureRepository.invoke();
        this.forwarder = lifecycleRepository.invoke();
        this.persister = passwordRecoveryRepository.invoke();
    }

    /**
     * Certificate reissue for the workflow lifecycleScope: the key generator and the reporter, then
     * the workflow's secret key fetcher, request data fetcher and request sender.
     */
    public CertRequestFlow(int lifecycleScope, ComponentProvider keyGenerator, ComponentProvider reporter, IntComponentFactory secretKeyFetcher, IntComponentFactory requestInfoFetcher, IntComponentFactory requestSender) {
        this.request = keyGenerator.invoke();
        this.notifier = reporter.invoke();
        this.primary = secretKeyFetcher.create(lifecycleScope);
        this.secondary = requestInfoFetcher.create(lifecycleScope);
        this.handler = requestSender.create(lifecycleScope);
    }

    /**
     * Starts the reissue: the workflow's request data is fetched and handed to IssuingStep 0, which
     * leads on through the other steps.
     */
    public final void fetchIssuingInfo() {
        ((DiagnosticReporter) this.notifier).logInfo("Сертификат: получение данных запроса на перевыпуск сертификата");
        ((CertRequestTask) this.secondary).requestCertificate(new IssuingStep(this, 0));
        this.pendingState = IssuingState.FETCH_ISSUING_INFO;
    }

    /**
     * TLS certificate reissue for the workflow requestId: the credential storage, the request
     * generator and the reporter, then the workflow's request data fetcher and request sender.
     */
    public CertRequestFlow(int requestId, Function0 credentialStorage, Function0 requestGenerator, Function0 reporter, ReflectiveMapper1 requestInfoFetcher, ReflectiveMapper1 requestSender) {
        this.request = credentialStorage.invoke();
        this.primary = requestGenerator.invoke();
        this.notifier = reporter.invoke();
        this.secondary = requestInfoFetcher.invoke(requestId);
        this.handler = requestSender.invoke(requestId);
    }

    /**
     * Receiving of the reissued TLS certificate for the workflow requestId: the certificate
     * registration, credential storage, certificate verification, identification repository and
     * reporter, then the workflow's state reporting and certificate receiving.
     */
    public CertRequestFlow(int requestId, Function0 certificateRegistration, Function0 credentialRepository, Function0 certificateVerification, Function0 identificationRepository, Function0 reporter, ReflectiveMapper1 statusUpdating, ReflectiveMapper1 certificateReceiving) {
        this.primary = certificateRegistration.invoke();
        this.request = credentialRepository.invoke();
        this.secondary = certificateVerification.invoke();
        this.identificationUpdater = identificationRepository.invoke();
        this.notifier = reporter.invoke();
        this.task = statusUpdating.invoke(requestId);
        this.session = certificateReceiving.invoke(requestId);
    }

    /**
     * Starts the receiving of the reissued TLS certificate: the receiving task is armed with the
     * step that verifies the certificate under the label the reissue stored, and it sends its
     * request at once while the app is in the foreground, else as soon as it comes back.
     */
    public final void handleResponse() {
        ((DiagnosticReporter) this.notifier).logInfo("Перевыпуск TLS-сертификата: получение перевыпущенного TLS-сертификата");
        String keysLabel = ((CredentialStorage) this.request).getIssuedTlsCertificateLabel();
        CertFetchTask receiving = (CertFetchTask) this.session;
        receiving.cancelled = true;
        receiving.result = new RegistrationCallback(this, 19, keysLabel);
        receiving.started = false;
        if (receiving.finished) {
            receiving.sendRequest();
        }
        this.stage = ReceiveStage.RECEIVE;
    }

    /**
     * Starts the TLS certificate reissue: the workflow's request data is fetched and handed to
     * CertificateFlow step 0, which leads on through the other steps.
     */
    public final void fetchReissuedTls() {
        ((DiagnosticReporter) this.notifier).logInfo("Перевыпуск TLS-сертификата: получение данных запроса на перевыпуск сертификата");
        ((CertRequestTask) this.secondary).requestCertificate(new CertificateFlow(this, 0));
        this.pendingState = CertificateStage.SUBJECT;
    }

    /**
     * The external task of the workflow workflowHandle, whose stored state is initialState: the
     * reporter, the persistence and the time waiting, then the workflow's chain, full info and state
     * listening. wizardListener may be null: then a finished workflow ends the screen instead of
     * leading on to the next one.
     */
    public CertRequestFlow(int workflowHandle, DatedState initialState, ThunkFactoryA infrastructureRepository, ThunkFactoryA persistenceRepository, ThunkFactoryA timeWaiting, ArgFactory workflowChainFetching, ArgFactory workflowFullInfoFetching, ArgFactory workflowStateListening, DispatchingLambda wizardListener) {
        this.request = wizardListener;
        this.primary = (ChainLoader) workflowChainFetching.invoke(workflowHandle);
        FullWorkflowRunner fullInfo = (FullWorkflowRunner) workflowFullInfoFetching.invoke(workflowHandle);
        this.secondary = fullInfo;
        this.handler = (CertificateRequestProcess) workflowStateListening.invoke(workflowHandle);
        SubprocessSession externalSession = new SubprocessSession(workflowHandle, infrastructureRepository, persistenceRepository, workflowChainFetching, workflowFullInfoFetching);
        this.session = externalSession;
        ContractorHolder externalStage = new ContractorHolder(workflowHandle, workflowFullInfoFetching, infrastructureRepository);
        this.workflowStage = externalStage;
        this.task = new ReviewDescriptionTask(workflowHandle, timeWaiting, workflowFullInfoFetching);
        // Data is being loaded until the workflow's state is known, so currentStep is never null.
        this.currentStep = Phase.success;
        externalSession.listener = new EventHandler(this, 0);
        externalStage.extra = new EventHandler(this, 1);
        // A workflow that already ended with nobody waiting for the chain is finished at once;
        // stepListener is still null here, so the step is only kept.
        if (MapValueExtractorsKt.isTerminalState(initialState.state) && wizardListener == null) {
            publishState(new Finished(true));
        }
        // Attached last, after every part it may reach is wired.
        fullInfo.attach(new EventHandler(this, 2));
    }

    /**
     * The external task flow: an equal state is ignored. Otherwise the session, the external task's
     * data request and the review are reset, and only the part that the new state needs is started.
     */
    public final void applyState(DatedState datedState) {
        if (Intrinsics.areEqual(this.stage, datedState)) {
            return;
        }
        this.stage = datedState;
        SubprocessSession externalSession = (SubprocessSession) this.session;
        externalSession.state = null;
        externalSession.pendingCallback = null;
        externalSession.label = null;
        externalSession.code = null;
        externalSession.result = null;
        externalSession.complete = false;
        externalSession.inputChannel.cancel();
        externalSession.outputChannel.cancel();
        ContractorHolder externalStage = (ContractorHolder) this.workflowStage;
        externalStage.result = null;
        ((FullWorkflowRunner) externalStage.aux).cancel();
        ReviewDescriptionTask review = (ReviewDescriptionTask) this.task;
        review.callback = null;
        review.description = null;
        review.state = null;
        review.session.cancel();
        review.job.cancel();
        // Cases are ordinals of the workflow state.
        switch (datedState.state.ordinal()) {
            case 1:
            case 3:
            case 4:
            case 6: {
                // Info: the state listening stops and the workflow's info and chain are gathered;
                // with a wizard listener the chain goes to it when the user completes.
                ((CertificateRequestProcess) this.handler).cancel();
                if (externalSession.state != null) {
                    return;
                }
                externalSession.pendingCallback = (Ya.i) this.request;
                externalSession.outputChannel.attach(new TaskResultHandler(externalSession, 0));
                externalSession.state = TaskState.INFO;
                EventHandler listener = (EventHandler) externalSession.listener;
                if (listener != null) {
                    listener.h(Phase.success);
                }
                return;
            }
            case 5:
                // The external activity: its data is requested unless a request is under way.
                if (externalStage.result == null) {
                    externalStage.requestExternalData();
                }
                cancelRequest();
                return;
            case 14:
                // The external review starts without a description; the loaded one follows as a new
                // Review through EventHandler 5.
                publishState(new Review(null));
                review.execute(new EventHandler(this, 5));
                cancelRequest();
                return;
            case 0:
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                // Every other state waits for the workflow to go on.
                publishState(Phase.failure);
                cancelRequest();
                return;
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * The external task flow: without a wizard listener there is nothing to hand the chain to.
     * Otherwise the chain is loaded again and handed to it through EventHandler 4.
     */
    public final void cancelRequest() {
        if (this.request == null) {
            return;
        }
        ChainLoader chainLoader = (ChainLoader) this.primary;
        chainLoader.cancel();
        chainLoader.attachListener(new EventHandler(this, 4));
    }

    /** Keeps the step as the current one and hands it to the handler, if one is set. */
    @SuppressWarnings("unchecked")
    public final void publishData(Object step) {
        this.secondary = step;
        Object listener = this.handler;
        if (listener != null) {
            ((Function1<Object, Object>) listener).invoke(step);
        }
    }

    /** Keeps the step as the current one and hands it to the step listener, if one is set. */
    @SuppressWarnings("unchecked")
    public final void publishState(Object step) {
        this.currentStep = step;
        Object listener = this.stepListener;
        if (listener != null) {
            ((Function1<Object, Object>) listener).invoke(step);
        }
    }

    /**
     * Returns to the contractor's data, keeping what was entered: a running search or invitation
     * is cancelled, so its late result cannot move the flow on.
     */
    public final void sendPersonalData() {
        ((Cancellable) this.request).cancel();
        ((Cancellable) this.primary).cancel();
        this.task = InvitationState.WAIT_ABONENT_DATA;
        publishData(new WaitContractorData((SignerRole) this.session, (String) this.pendingState, (String) this.sink, (String) this.stage));
    }

    /** Releases the flow's requests and tasks. */
    @Override
    public final void close() throws Exception {
        Object[] held = {this.request, this.primary, this.secondary, this.handler, this.task, this.session, this.workflowStage};
        for (Object collaborator : held) {
            if (collaborator instanceof AutoCloseable) {
                ((AutoCloseable) collaborator).close();
            }
        }
    }
}
