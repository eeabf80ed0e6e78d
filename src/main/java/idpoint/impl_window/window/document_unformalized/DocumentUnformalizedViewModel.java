/*
 * Drives the screen that sends an unformalized document. The constructor wraps the document's path
 * and four infrastructure factories in a ResourceWrapper, whose RegistrationSession keeps the
 * current WorkflowStep in its listener field. createDocumentFlow moves that step forward only from
 * CONTRACTOR_SELECTING, and finish only from COMPLETE; in any other step both calls do nothing.
 * The session reports to a DispatchLambda callback that is installed in the constructor, and
 * onCleared closes the wrapper.
 */
package idpoint.impl_window.window.document_unformalized;

import app.data.FileHandle2;

import registration.RegistrationSession;

import app.crypto.ResourceWrapper;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ContextFunction;
import app.callbacks2.ContextProvider;
import app.callbacks2.AuthenticationKind;

import app.password2.DispatchLambda;

import app.util5.AppUtils2;
import app.util5.EntityConvertersKt;

import app.model2.EdoB2bFormat;
import app.model2.EdoDocumentFlow;

import app.filecache.FileReference;

import app.request3.DiagnosticReporter;

import app.handbook.DocumentUploadTask;

import app.workflow3.WorkflowStep;
import app.workflow3.WorkflowStepHandler;

import app.command.Command;
import app.command.CommandKind;

public final class DocumentUnformalizedViewModel extends UseCaseViewModel {
    public final FileHandle2 documentFile;
    /**
     * Exposed read-only through getDocumentUnformalizedStep; no method in this class writes it
     * directly, but the DispatchLambda built around this model holds a reference to it.
     */
    public final MutableLiveData<Command> documentUnformalizedStep;
    /**
     * Holds the RegistrationSession in its resource field; every method reaches the session
     * through this field, and onCleared closes it.
     */
    public final ResourceWrapper flow;

    public DocumentUnformalizedViewModel(EmptyMarker assembler, FileHandle2 documentFile) {
        // The base constructor rejects a null assembler first; a null documentFile fails next.
        super(assembler);
        Intrinsics.checkNotNullParameter(documentFile, "documentFile");
        this.documentFile = documentFile;
        this.documentUnformalizedStep = new MutableLiveData<>();
        // The cast requires documentFile to be a FileReference; any other FileHandle2 throws
        // ClassCastException here.
        Path path = ((FileReference) documentFile).path;
        // The assembler must also be an AuthenticationKind, since its managers feed every factory
        // below.
        AuthenticationKind naApplicationLayerCallbacks = (AuthenticationKind) assembler;
        // As the descriptors show, the first factory takes the document Path as well as the
        // managers, and the other three take only the managers.
        ResourceWrapper wrapper = new ResourceWrapper(path, new ContextFunction(1, naApplicationLayerCallbacks.managers, AppUtils2.class, "makeEdoDocumentFileSending", "makeEdoDocumentFileSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Ljava/nio/file/Path;)Lidpoint/domain_interactor/edo_document/EdoDocumentFileSending;", 1, 27), new ContextProvider(0, naApplicationLayerCallbacks.managers, AppUtils2.class, "makeEdoDocumentFlowSigning", "makeEdoDocumentFlowSigning(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentFlowSigning;", 1, 5), new ContextProvider(0, naApplicationLayerCallbacks.managers, AppUtils2.class, "makeEdoDocumentWorkflowReceiving", "makeEdoDocumentWorkflowReceiving(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentWorkflowReceiving;", 1, 6), new ContextProvider(0, naApplicationLayerCallbacks.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 7));
        RegistrationSession registrationSession = (RegistrationSession) wrapper.resource;
        DispatchLambda dispatchLambda = new DispatchLambda(9, this);
        // getClass() serves as a null check, so a null resource fails here before the callback is
        // installed.
        registrationSession.getClass();
        registrationSession.callback = dispatchLambda;
        // After it is registered, the callback is also run once right away with the session's
        // current service value.
        dispatchLambda.execute((Command) registrationSession.service);
        // The field is assigned only after all wiring on the local wrapper is done.
        this.flow = wrapper;
    }

    public final LiveData<Command> getDocumentUnformalizedStep() {
        return this.documentUnformalizedStep;
    }

    public final FileHandle2 getDocumentFile() {
        return this.documentFile;
    }

    /**
     * Example: the first call made while the step is CONTRACTOR_SELECTING starts the upload and
     * sets FILE_SENDING. A second call then fails the guard and returns without starting a second
     * upload.
     */
    public final void createDocumentFlow(String customerId, boolean signDocumentFile) {
        Intrinsics.checkNotNullParameter(customerId, "customerId");
        RegistrationSession session = (RegistrationSession) this.flow.resource;
        session.getClass();
        if (session.listener != WorkflowStep.CONTRACTOR_SELECTING) {
            return;
        }
        // signDocumentFile true gives the name of B2B_UNFORMALIZED_SIGN, and false gives
        // B2B_UNFORMALIZED. The middle constructor argument is always an empty string.
        EdoDocumentFlow flowDto = new EdoDocumentFlow((signDocumentFile ? EdoB2bFormat.B2B_UNFORMALIZED_SIGN : EdoB2bFormat.B2B_UNFORMALIZED).name(), "", customerId);
        DiagnosticReporter diagnosticReporter = (DiagnosticReporter) session.result;
        diagnosticReporter.logInfo("DocumentUnformalized: создание ЭДО-документооборота");
        DocumentUploadTask documentUploadTask = (DocumentUploadTask) session.input;
        documentUploadTask.getClass();
        // The step changes only after startUpload returns. If startUpload throws, the step stays
        // CONTRACTOR_SELECTING and the call can be made again.
        documentUploadTask.startUpload(flowDto, new WorkflowStepHandler(session, 0));
        session.listener = WorkflowStep.FILE_SENDING;
        session.setAccount(CommandKind.busy);
    }

    public final void finish() {
        RegistrationSession session = (RegistrationSession) this.flow.resource;
        // Only a COMPLETE flow moves to FINISH; in any other step the call is ignored.
        if (session.listener != WorkflowStep.COMPLETE) {
            return;
        }
        session.listener = WorkflowStep.FINISH;
    }

    @Override // idpoint.impl_window.common.common.UseCaseViewModel
    public final void onCleared() {
        try {
            // Any non-null flow passes the AutoCloseable test, so the method closes it and
            // returns. A null field fails both type tests and ends in IllegalArgumentException.
            AutoCloseable closeable = this.flow;
            if (closeable instanceof AutoCloseable) {
                closeable.close();
                return;
            }
            if (!(closeable instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) closeable;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    // Wait for termination; on interruption force shutdown once and restore the flag afterwards
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown by close or by the wait is rethrown unchanged, including checked
            // exceptions, without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked Throwable can leave a
     * method that declares none. The RuntimeException return type exists only so callers can write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
