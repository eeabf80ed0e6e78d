package assembly;

import app.callback2.WizardStepPresenter;
import app.callbacks2.DispatchLambda;
import app.callbacks2.ReflectiveMapper1;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.Transport;
import app.tls.certificate.SubprocessController;
import request.Callback;

/**
 * The transport-certificate screen's use cases for one workflow: callback shows the workflow as
 * it is stored, and session runs the receiving or reissue of its transport certificate. Both are
 * built here from the factories given and live as long as this object.
 */
public final class TransportCertificateAssembly implements SessionResource {
    public final int workflowHandle;
    public final WizardStepPresenter callback;
    public final SubprocessController session;

    /**
     * The factories come in the order the screen lists them; all but workflowEntitySource go on
     * to SubprocessController in the order it takes them. wizardListener may be null: then no
     * wizard change is reported.
     */
    public TransportCertificateAssembly(int workflowHandle,
                                        DispatchLambda accountInfoFetching,
                                        ReflectiveMapper1 workflowAuthenticationAutoCheckingSending,
                                        ReflectiveMapper1 workflowAuthenticationEBSConfirmationCodeSending,
                                        ReflectiveMapper1 workflowAuthenticationESIACodeSending,
                                        ReflectiveMapper1 workflowAuthenticationMethodsFetching,
                                        ReflectiveMapper1 workflowAuthenticationPassportTokenSending,
                                        DispatchLambda certificateRegistration,
                                        DispatchLambda credentialRepository,
                                        DispatchLambda cryptoCertificateVerification,
                                        DispatchLambda cryptoTransportCertificateReissuingRequestGenerating,
                                        DispatchLambda identificationRepository,
                                        DispatchLambda infrastructureRepository,
                                        DispatchLambda lifecycleRepository,
                                        DispatchLambda persistenceRepository,
                                        DispatchLambda timeWaiting,
                                        ReflectiveMapper1 workflowCertificateIssuingRequestInfoFetching,
                                        ReflectiveMapper1 workflowChainFetching,
                                        Callback workflowEntitySource,
                                        ReflectiveMapper1 workflowFullInfoFetching,
                                        ReflectiveMapper1 workflowStateListening,
                                        ReflectiveMapper1 workflowStatusUpdating,
                                        ReflectiveMapper1 workflowTransportCertificateReceiving,
                                        ReflectiveMapper1 workflowTransportCertificateReissuingRequestSending,
                                        Callback wizardListener) {
        this.workflowHandle = workflowHandle;
        // The presentation is built first: the session starts from its stored workflow's state.
        WizardStepPresenter presentation = new WizardStepPresenter(workflowHandle, workflowEntitySource);
        this.callback = presentation;
        // The controller reads the chain, full info and state listening first (its 16th to 18th
        // factories), then the status updating, the receiving, the request data and the reissue
        // sending.
        this.session = new SubprocessController(workflowHandle, presentation.getPeriod(),
                accountInfoFetching,
                workflowAuthenticationAutoCheckingSending, workflowAuthenticationEBSConfirmationCodeSending,
                workflowAuthenticationESIACodeSending, workflowAuthenticationMethodsFetching,
                workflowAuthenticationPassportTokenSending,
                certificateRegistration, credentialRepository, cryptoCertificateVerification,
                cryptoTransportCertificateReissuingRequestGenerating, identificationRepository,
                infrastructureRepository, lifecycleRepository, persistenceRepository, timeWaiting,
                workflowChainFetching, workflowFullInfoFetching, workflowStateListening,
                workflowStatusUpdating, workflowTransportCertificateReceiving,
                workflowCertificateIssuingRequestInfoFetching,
                workflowTransportCertificateReissuingRequestSending,
                wizardListener);
    }

    @Override
    public SessionState snapshot() {
        return new Transport(this.workflowHandle);
    }

    /** Back on screen: the workflow's state is asked for again if its listening had started. */
    @Override
    public void notifyChanged() {
        this.session.timer.restartIfStarted();
    }

    /** Closes the presentation, then the session. */
    @Override
    public void close() throws Exception {
        this.callback.close();
        this.session.close();
    }
}
