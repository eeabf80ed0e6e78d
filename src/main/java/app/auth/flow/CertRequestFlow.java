package app.auth.flow;

import android.app.SignerRole;

import app.callbacks2.ComponentProvider;
import app.callbacks2.ContextSupplier;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.ThunkFactoryC;
import app.drm.CertRequestTask;
import app.issuing.IssuingState;
import app.issuing.IssuingStep;
import app.request3.DiagnosticReporter;
import app.tls.certificate.CertificateFlow;
import app.tls.certificate.CertificateStage;

import contractor.InvitationState;
import contractor.model.WaitContractorData;

import kotlin.jvm.functions.Function1;

import session.Cancellable;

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
    public CertRequestFlow(int requestId, Xa.a_2 credentialStorage, Xa.a_2 requestGenerator, Xa.a_2 reporter, ReflectiveMapper1 requestInfoFetcher, ReflectiveMapper1 requestSender) {
        this.request = credentialStorage.a();
        this.primary = requestGenerator.a();
        this.notifier = reporter.a();
        this.secondary = requestInfoFetcher.invoke(requestId);
        this.handler = requestSender.invoke(requestId);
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
        Object[] held = {this.request, this.primary, this.secondary, this.handler};
        for (Object collaborator : held) {
            if (collaborator instanceof AutoCloseable) {
                ((AutoCloseable) collaborator).close();
            }
        }
    }
}
