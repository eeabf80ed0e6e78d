package presenter;

import app.auth.flow.CertRequestFlow;
import app.auth.flow.PassportReader;
import app.callback2.WizardStepPresenter;
import app.callbacks2.ArgFactory;
import app.callbacks2.ComponentProvider;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ThunkFactoryA;
import app.chain.CertificateRequestProcess;
import app.document2.Blank;
import app.document2.External;
import app.presentation.bridge.ScreenActionHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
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
 * the factories given and live as long as this object. The blank screen's constructor builds
 * lifecycle and passportReader instead.
 */
public final class TransportCertificateAssembly implements SessionResource {
    public final int workflowHandle;
    public final WizardStepPresenter workflowFetching;
    public final DocumentsWorkflow decryptionStep;
    /** The blank screen's workflow presentation and its PassportReader (kind 4); null on the decryption screen. */
    public final WizardStepPresenter lifecycle;
    public final PassportReader passportReader;
    /** The external task's screen: the workflow's presentation and its external task flow; null on the other screens. */
    public final WizardStepPresenter workflow;
    public final CertRequestFlow externalFlow;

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
        this.lifecycle = null;
        this.passportReader = null;
        this.workflow = null;
        this.externalFlow = null;
    }

    /**
     * The blank screen: lifecycle shows the workflow as it is stored, and passportReader follows
     * its chain, full info and state. wizardHandler may be null: then no wizard change is
     * reported.
     */
    public TransportCertificateAssembly(int workflowHandle,
                                        Function0<?> infrastructureRepository,
                                        Function0<?> persistenceRepository,
                                        Function1<? super Integer, ?> workflowChainFetching,
                                        Function1<? super Integer, ?> workflowEntitySource,
                                        Function1<? super Integer, ?> workflowFullInfoFetching,
                                        Function1<? super Integer, ?> workflowStateListening,
                                        ScreenActionHandler wizardHandler) {
        this.workflowHandle = workflowHandle;
        this.workflowFetching = null;
        this.decryptionStep = null;
        this.lifecycle = new WizardStepPresenter(workflowHandle,
                handle -> workflowEntitySource.invoke(((Number) handle).intValue()));
        this.passportReader = new PassportReader(workflowHandle,
                new ComponentProvider(infrastructureRepository), new ComponentProvider(persistenceRepository),
                id -> workflowChainFetching.invoke(id), new IntComponentFactory(workflowFullInfoFetching),
                new IntComponentFactory(workflowStateListening), wizardHandler);
        this.workflow = null;
        this.externalFlow = null;
    }

    /**
     * The external task's screen: workflow shows the workflow as it is stored, and externalFlow
     * follows its external task from the stored state on. wizardListener may be null: then no
     * wizard change is reported.
     */
    public TransportCertificateAssembly(int workflowHandle,
                                        Function0<?> infrastructureRepository,
                                        Function0<?> persistenceRepository,
                                        Function0<?> timeWaiting,
                                        Function1<? super Integer, ?> workflowChainFetching,
                                        Function1<? super Integer, ?> workflowEntitySource,
                                        Function1<? super Integer, ?> workflowFullInfoFetching,
                                        Function1<? super Integer, ?> workflowStateListening,
                                        DispatchingLambda wizardListener) {
        this.workflowHandle = workflowHandle;
        this.workflowFetching = null;
        this.decryptionStep = null;
        this.lifecycle = null;
        this.passportReader = null;
        // The presentation is built first: the flow starts from its stored workflow's state.
        WizardStepPresenter presentation = new WizardStepPresenter(workflowHandle,
                handle -> workflowEntitySource.invoke(((Number) handle).intValue()));
        this.workflow = presentation;
        this.externalFlow = new CertRequestFlow(workflowHandle, presentation.getPeriod(),
                new ThunkFactoryA(infrastructureRepository), new ThunkFactoryA(persistenceRepository),
                new ThunkFactoryA(timeWaiting),
                new ArgFactory(id -> workflowChainFetching.invoke(((Number) id).intValue())),
                new ArgFactory(id -> workflowFullInfoFetching.invoke(((Number) id).intValue())),
                new ArgFactory(id -> workflowStateListening.invoke(((Number) id).intValue())),
                wizardListener);
    }

    @Override
    public SessionState snapshot() {
        if (this.externalFlow != null) {
            return new External(this.workflowHandle);
        }
        if (this.passportReader != null) {
            return new Blank(this.workflowHandle);
        }
        return new Decrypt(this.workflowHandle);
    }

    /** Back on screen: the workflow's state is asked for again if its listening had started. */
    @Override
    public void notifyChanged() {
        if (this.externalFlow != null) {
            ((CertificateRequestProcess) this.externalFlow.handler).restartIfStarted();
            return;
        }
        if (this.passportReader != null) {
            ((CertificateRequestProcess) this.passportReader.pending).restartIfStarted();
            return;
        }
        this.decryptionStep.timer.restartIfStarted();
    }

    /** Closes the presentation, then the decryption. */
    @Override
    public void close() throws Exception {
        if (this.externalFlow != null) {
            this.workflow.close();
            this.externalFlow.close();
            return;
        }
        if (this.passportReader != null) {
            this.lifecycle.close();
            this.passportReader.close();
            return;
        }
        this.workflowFetching.close();
        this.decryptionStep.close();
    }
}
