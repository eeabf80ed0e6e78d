package presenters;

import app.callback2.ActionAdapter;
import app.callback2.WizardStepPresenter;
import app.callbacks2.ComponentProvider;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.callbacks2.IntComponentFactory;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.UniversalEntity;
import app.state.SubprocessWorkflow;
import request.Callback;

/**
 * The combined (signing and decrypting) screen's use cases for one workflow of any type:
 * presentation shows the workflow as it is stored, and workflow runs its steps. Both are built
 * here from the factories given and live as long as this object.
 */
public final class CombainPresenter implements SessionResource {
    public final int workflowHandle;
    public final WizardStepPresenter presentation;
    public final SubprocessWorkflow workflow;

    /**
     * The factories come in the order the screen lists them; all but workflowEntitySource go on
     * to SubprocessWorkflow in the order it takes them. wizardListener may be null: then the
     * workflow reports no wizard change.
     */
    public CombainPresenter(int workflowHandle,
                            ComponentProvider qualifiedCertificateIssueLaunching,
                            ContextSupplier cryptoCertificateVerification,
                            ContextSupplier cryptoFileDecrypting,
                            ContextSupplier cryptoFileSigning,
                            ContextSupplier cryptoFileXMLSigning,
                            ContextSupplier infrastructureRepository,
                            ContextSupplier persistenceRepository,
                            ContextSupplier timeWaiting,
                            ContextFunction workflowCertificateFetching,
                            IntComponentFactory workflowChainFetching,
                            IntComponentFactory workflowDocumentsDecryptedSending,
                            ContextFunction workflowDocumentsFetching,
                            ContextFunction workflowDocumentsForSigningFetching,
                            ContextFunction workflowDocumentSignatureSending,
                            Callback workflowEntitySource,
                            ContextFunction workflowFullInfoFetching,
                            ContextFunction workflowReissuedCertificatesFetching,
                            ContextFunction workflowStateListening,
                            ContextFunction workflowStatusUpdating,
                            ActionAdapter wizardListener) {
        this.workflowHandle = workflowHandle;
        // The presentation is built first: the workflow starts from its stored state.
        WizardStepPresenter presentation = new WizardStepPresenter(workflowHandle, workflowEntitySource);
        this.presentation = presentation;
        this.workflow = new SubprocessWorkflow(workflowHandle, presentation.getPeriod(),
                qualifiedCertificateIssueLaunching, cryptoCertificateVerification, cryptoFileDecrypting,
                cryptoFileSigning, cryptoFileXMLSigning, infrastructureRepository, persistenceRepository,
                timeWaiting, workflowCertificateFetching, workflowChainFetching,
                workflowDocumentsDecryptedSending, workflowDocumentsFetching,
                workflowDocumentsForSigningFetching, workflowDocumentSignatureSending,
                workflowFullInfoFetching, workflowReissuedCertificatesFetching, workflowStateListening,
                workflowStatusUpdating, wizardListener);
    }

    @Override
    public SessionState snapshot() {
        return new UniversalEntity(this.workflowHandle);
    }

    /** Back on screen: the workflow's state is asked for again if its listening had started. */
    @Override
    public void notifyChanged() {
        this.workflow.dispatchCall.restartIfStarted();
    }

    /** Closes the presentation, then the workflow. */
    @Override
    public void close() throws Exception {
        this.presentation.close();
        this.workflow.close();
    }
}
