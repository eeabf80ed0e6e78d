/*
 * Drives the document stage of a ChildCertRegistration. The step value picks which stage invoke()
 * runs, and each stage moves flow.pending to a new DocumentState and may report progress through
 * notifyResult. Step 0 takes the DocumentResult and, for a FormalizedDocument, starts an upload
 * whose answer comes back to a step 1 instance of this class. Step 1 takes the upload's string,
 * where null means failure, and starts the document flow with a ResumableCallback. Any other step
 * takes a WorkflowWithUnion and finishes with a Ready result.
 */
package signing.workflow;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.certificate3.ResumableCallback;
import app.callback.NoWhenBranchException;
import app.request3.DiagnosticReporter;
import document.DocumentInvalid;
import document.DocumentResult;
import document.DocumentValid;
import app.document.FormalizedDocument;
import app.handbook.DocumentFlowTask;
import app.handbook.DocumentUploadTask;
import android.app.WorkflowWithUnion;
import registration.ChildCertRegistration;
import request.Callback;
import app.result2.Finished;
import app.result2.Ready;
import result.Sending;
import app.util.ResourceUtils;

public final class DocumentLoadingStep implements Callback {
    /**
     * Selects the branch of invoke(): 0 and 1 have their own cases, and every other value falls to
     * the default.
     */
    public final int step;
    /**
     * The registration whose pending state, logger, session and handler each stage reads or
     * updates.
     */
    public final ChildCertRegistration flow;

    public DocumentLoadingStep(ChildCertRegistration childCertRegistration, int i) {
        this.step = i;
        this.flow = childCertRegistration;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.step) {
            case 0:
                // The cast expects a DocumentResult for step 0; any other argument fails with
                // ClassCastException.
                DocumentResult result = (DocumentResult) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ChildCertRegistration childCertRegistration = this.flow;
                Object documentState = childCertRegistration.pending;
                // FormalizedDocument is tested first, before the two singleton outcomes are
                // compared with equals.
                boolean z = result instanceof FormalizedDocument;
                DiagnosticReporter diagnosticReporter = childCertRegistration.logger;
                if (z) {
                    FormalizedDocument formalizedDocument = (FormalizedDocument) result;
                    diagnosticReporter.logInfo("DocumentLoading: создание ЭДО-документооборота");
                    // The session is cast to DocumentUploadTask, and the upload reports back to a
                    // new step 1 callback on the same flow.
                    DocumentUploadTask documentUploadTask = (DocumentUploadTask) childCertRegistration.session;
                    DocumentLoadingStep documentLoadingStep = new DocumentLoadingStep(childCertRegistration, 1);
                    // getClass() is called only so that a null task throws NullPointerException
                    // before startUpload.
                    documentUploadTask.getClass();
                    documentUploadTask.startUpload(formalizedDocument.documentFlow, documentLoadingStep);
                    // Pending becomes FILE_SENDING and listeners receive Sending while the upload
                    // answer is awaited.
                    childCertRegistration.pending = DocumentState.FILE_SENDING;
                    childCertRegistration.notifyResult(Sending.INSTANCE);
                } else if (result.equals(DocumentValid.INSTANCE)) {
                    childCertRegistration.pending = DocumentState.FINISH;
                    childCertRegistration.notifyResult(new Finished(true));
                } else {
                    if (!result.equals(DocumentInvalid.INSTANCE)) {
                        // Any other DocumentResult has no branch and raises NoWhenBranchException,
                        // leaving pending unchanged.
                        throw new NoWhenBranchException();
                    }
                    diagnosticReporter.logInfo("DocumentLoading: сбой при проверке файла документа");
                    childCertRegistration.pending = DocumentState.FINISH;
                    childCertRegistration.notifyResult(new Finished(false));
                }
                // Every branch returns Unit.INSTANCE as the callback's value.
                return Unit.INSTANCE;
            case 1:
                String str = (String) obj;
                ChildCertRegistration childCertRegistration2 = this.flow;
                Object documentState2 = childCertRegistration2.pending;
                DiagnosticReporter diagnosticReporter2 = childCertRegistration2.logger;
                // A null string means no document flow was created, so the stage logs it and
                // finishes with Finished(false).
                if (str == null) {
                    diagnosticReporter2.logInfo("DocumentLoading: не удалось создать ЭДО-документооборот");
                    childCertRegistration2.pending = DocumentState.FINISH;
                    childCertRegistration2.notifyResult(new Finished(false));
                } else {
                    diagnosticReporter2.logInfo("DocumentLoading: инициирование подписания ЭДО-документооборота");
                    // The non-null string goes both to startDocumentFlow and into the
                    // ResumableCallback; getClass() again makes a null handler fail before the
                    // call.
                    DocumentFlowTask documentFlowTask = (DocumentFlowTask) childCertRegistration2.handler;
                    ResumableCallback resumableCallback = new ResumableCallback(childCertRegistration2, 14, str);
                    documentFlowTask.getClass();
                    documentFlowTask.startDocumentFlow(str, resumableCallback);
                    // No result is notified on this path; only pending changes, to
                    // SIGN_DOCUMENT_FLOW.
                    childCertRegistration2.pending = DocumentState.SIGN_DOCUMENT_FLOW;
                }
                return Unit.INSTANCE;
            default:
                WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion) obj;
                ChildCertRegistration childCertRegistration3 = this.flow;
                Object documentState3 = childCertRegistration3.pending;
                // COMPLETE is recorded before the request string is built, so it is already set
                // even if building throws.
                childCertRegistration3.pending = DocumentState.COMPLETE;
                DiagnosticReporter diagnosticReporter3 = childCertRegistration3.logger;
                // A null workflow still yields a Ready result, built from a group request with no
                // group instead of the workflow request.
                String buildGroupRequest = workflowWithUnion != null ? ResourceUtils.buildWorkflowRequest(diagnosticReporter3, workflowWithUnion, null, 6) : ResourceUtils.buildGroupRequest(diagnosticReporter3, null, null);
                // The built string is wrapped in Ready and reported as this stage's final result.
                childCertRegistration3.notifyResult(new Ready(buildGroupRequest));
                return Unit.INSTANCE;
        }
    }
}
