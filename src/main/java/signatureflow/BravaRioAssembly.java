package signatureflow;

import app.callback2.ActionAdapter;
import app.callback2.WizardStepPresenter;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.Sign;
import esign.session.SubprocessWorkflow;
import request.Callback;

/**
 * The signing screen's use cases for one workflow: presentation shows the workflow as it is
 * stored, and flow runs its signing. Both are built here from the factories given and live as
 * long as this object.
 */
public final class BravaRioAssembly implements SessionResource {
    public final int workflowHandle;
    public final WizardStepPresenter presentation;
    public final SubprocessWorkflow flow;

    /**
     * The factories come in the order SubprocessWorkflow takes them, with the stored workflow's
     * source (workflowEntitySource) among them. wizardListener may be null: then no wizard
     * change is reported.
     */
    public BravaRioAssembly(int workflowHandle,
                            ReflectiveFactory2 qualifiedCertificateIssueLaunching,
                            ReflectiveFactory2 cryptoCertificateVerification,
                            ReflectiveFactory2 cryptoFileSigning,
                            ReflectiveFactory2 cryptoFileXMLSigning,
                            ReflectiveFactory2 infrastructureRepository,
                            ReflectiveFactory2 persistenceRepository,
                            ReflectiveMapper1 workflowCertificateFetching,
                            ReflectiveMapper1 workflowChainFetching,
                            ReflectiveMapper1 workflowDocumentsFetching,
                            ReflectiveMapper1 workflowDocumentsForSigningFetching,
                            ReflectiveMapper1 workflowDocumentSignatureSending,
                            Callback workflowEntitySource,
                            ReflectiveMapper1 workflowFullInfoFetching,
                            ReflectiveMapper1 workflowStateListening,
                            ReflectiveMapper1 workflowStatusUpdating,
                            ActionAdapter wizardListener) {
        this.workflowHandle = workflowHandle;
        // The presentation is built first: the signing starts from its stored workflow's state.
        WizardStepPresenter presentation = new WizardStepPresenter(workflowHandle, workflowEntitySource);
        this.presentation = presentation;
        this.flow = new SubprocessWorkflow(workflowHandle, presentation.getPeriod(),
                qualifiedCertificateIssueLaunching, cryptoCertificateVerification, cryptoFileSigning,
                cryptoFileXMLSigning, infrastructureRepository, persistenceRepository,
                workflowCertificateFetching, workflowChainFetching, workflowDocumentsFetching,
                workflowDocumentsForSigningFetching, workflowDocumentSignatureSending,
                workflowFullInfoFetching, workflowStateListening, workflowStatusUpdating,
                wizardListener);
    }

    @Override
    public SessionState snapshot() {
        return new Sign(this.workflowHandle);
    }

    /** Back on screen: the workflow's state is asked for again if its listening had started. */
    @Override
    public void notifyChanged() {
        this.flow.timer.restartIfStarted();
    }

    /** Closes the presentation, then the signing flow. */
    @Override
    public void close() throws Exception {
        this.presentation.close();
        this.flow.close();
    }
}
