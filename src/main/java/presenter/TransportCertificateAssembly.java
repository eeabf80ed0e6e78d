package presenter;

import app.callback2.WizardStepPresenter;
import app.callbacks.DocumentsWorkflow;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.document2.Decrypt;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.identification2.CustomerRow;
import request.Callback;

/**
 * The decryption screen's use cases for one workflow: workflowFetching shows the workflow as it
 * is stored, and decryptionStep runs the decryption of its documents. Both are built here from
 * the factories given and live as long as this object.
 */
public final class TransportCertificateAssembly implements SessionResource {
    public final int workflowHandle;
    public final WizardStepPresenter workflowFetching;
    public final DocumentsWorkflow decryptionStep;

    /**
     * The factories come in the order the screen lists them; all but workflowEntitySource go on
     * to the decryption in the order DocumentsWorkflow takes them. wizardHandler may be null: then
     * no wizard change is reported.
     */
    public TransportCertificateAssembly(int workflowHandle,
                                        ContextSupplier cryptoCertificateVerification,
                                        ContextSupplier cryptoFileDecrypting,
                                        ContextSupplier infrastructureRepository,
                                        ContextSupplier persistenceRepository,
                                        ContextFunction workflowCertificateFetching,
                                        ContextFunction workflowReissuedCertificatesFetching,
                                        ContextFunction workflowChainFetching,
                                        ContextFunction workflowDocumentsDecryptedSending,
                                        ContextFunction workflowDocumentsFetching,
                                        ContextFunction workflowDocumentsForSigningFetching,
                                        Callback workflowEntitySource,
                                        ContextFunction workflowFullInfoFetching,
                                        ContextFunction workflowStateListening,
                                        ContextFunction workflowStatusUpdating,
                                        CustomerRow wizardHandler) {
        this.workflowHandle = workflowHandle;
        // The presentation is built first: the decryption starts from its stored workflow's state.
        WizardStepPresenter presentation = new WizardStepPresenter(workflowHandle, workflowEntitySource);
        this.workflowFetching = presentation;
        this.decryptionStep = new DocumentsWorkflow(workflowHandle, presentation.getPeriod(),
                cryptoCertificateVerification, cryptoFileDecrypting, infrastructureRepository,
                persistenceRepository, workflowCertificateFetching, workflowReissuedCertificatesFetching,
                workflowChainFetching, workflowDocumentsDecryptedSending, workflowDocumentsFetching,
                workflowDocumentsForSigningFetching, workflowFullInfoFetching, workflowStateListening,
                workflowStatusUpdating, wizardHandler);
    }

    @Override
    public SessionState snapshot() {
        return new Decrypt(this.workflowHandle);
    }

    /** Back on screen: the workflow's state is asked for again if its listening had started. */
    @Override
    public void notifyChanged() {
        this.decryptionStep.timer.restartIfStarted();
    }

    /** Closes the presentation, then the decryption. */
    @Override
    public void close() throws Exception {
        this.workflowFetching.close();
        this.decryptionStep.close();
    }
}
