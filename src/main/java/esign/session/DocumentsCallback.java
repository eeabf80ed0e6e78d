/*
 * Dispatches on kind to one of three handlers for a workflow's document list. Kind 0 copies
 * workflow and task details into a SigningSession, then registers a kind 1 instance with the
 * session's signatureStore to receive the documents. Kind 1 wraps the received list in a
 * DocumentLoader, moves the session to VIEW_DOCUMENTS, and either requests a certificate at once
 * when the list is empty or hands the document models to the result listener. Any other kind
 * targets a WorkflowController instead, loading the list and then either preparing decryption or
 * reporting a substep.
 */
package esign.session;

import app.actions.ActionDispatcher;
import app.velrilor.TaskRunner;
import app.callbacks.DocumentsWorkflowState;
import app.common.util.CollectionUtils2;
import app.document.loader.DocumentLoader;
import app.guide.state.DecryptSubstepKind;
import app.ui.util.StatusUiUtils;
import app.util5.CommonUtils2;
import app.workflow2.RequestRunner;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.app.CertificateStatus;
import android.app.DocumentWithSigningInfo;
import android.app.Qualification;
import android.app.WorkflowFullInfo;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowWithFullInfo;
import Ia.j_2;
import registration.WorkflowController;
import request.Callback;
import signing.ConsumerSubstep;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentsCallback implements Callback {
    /**
     * Cast to SigningSession for kinds 0 and 1 and to WorkflowController otherwise, so the
     * constructor argument must match the kind or the cast throws.
     */
    public final AutoCloseable target;
    /**
     * Passed unchanged to every DocumentLoader built here and to the chained kind 1 callback.
     */
    public final boolean forSigning;
    public final int kind;

    public DocumentsCallback(AutoCloseable autoCloseable, boolean z, int i) {
        this.kind = i;
        this.target = autoCloseable;
        this.forSigning = z;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        // Starts true; kind 0 clears it unless both certificate conditions below hold, and the
        // other kinds never read it.
        boolean z = true;
        switch (this.kind) {
            case 0:
                j_2 workflowAndTask = (j_2) obj;
                // A null pair throws here, before any session field is written.
                Intrinsics.checkNotNullParameter(workflowAndTask, "<destruct>");
                WorkflowWithFullInfo workflowWithFullInfo = (WorkflowWithFullInfo) workflowAndTask.j;
                WorkflowTaskInfo workflowTaskInfo = (WorkflowTaskInfo) workflowAndTask.k;
                SigningSession signingSession = (SigningSession) this.target;
                WorkflowFullInfo workflowFullInfo = workflowWithFullInfo.fullInfo;
                signingSession.role = workflowFullInfo.role;
                signingSession.certificateVariant = workflowTaskInfo.signingVariant;
                // The task's signerName goes into the session's message field, which kind 1 later
                // passes to ConsumerSubstep.
                signingSession.message = workflowTaskInfo.signerName;
                // canIssue is true only for QUALIFIED with DRAFT; for example, QUALIFIED with any
                // other state, or DRAFT with any other variant, gives false.
                if (workflowFullInfo.certificateVariant != Qualification.QUALIFIED || workflowFullInfo.certificateState != CertificateStatus.DRAFT) {
                    z = false;
                }
                signingSession.canIssue = z;
                signingSession.logger.logInfo("Подписание: запрос списка документов");
                RequestRunner requestRunner = signingSession.signatureStore;
                // Chains to kind 1 with the same session and forSigning flag. The stage becomes
                // FETCH_DOCUMENTS only after attachCallback returns.
                requestRunner.attachCallback(new DocumentsCallback(signingSession, this.forSigning, 1));
                signingSession.state = SigningStage.FETCH_DOCUMENTS;
                return kotlin.Unit.INSTANCE;
            case 1:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "documentsWithSigning");
                SigningSession signingSession2 = (SigningSession) this.target;
                signingSession2.taskInfo = new DocumentLoader(new ActionDispatcher(17, signingSession2), list, this.forSigning);
                signingSession2.state = SigningStage.VIEW_DOCUMENTS;
                // With no documents there is nothing to show, so the flow goes straight to
                // requestCertificate; the state already reads VIEW_DOCUMENTS when that call
                // starts.
                if (list.isEmpty()) {
                    signingSession2.requestCertificate();
                } else {
                    signingSession2.logger.logInfo("Подписание: ожидание просмотра документов пользователем");
                    Iterable iterable = (Iterable) list;
                    // Presized from the list; each document yields one range model, in list order.
                    ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(iterable));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        DocumentWithSigningInfo documentWithSigningInfo = (DocumentWithSigningInfo) it.next();
                        arrayList.add(StatusUiUtils.toRangeModel(documentWithSigningInfo.document));
                    }
                    Function1 callback = signingSession2.resultListener;
                    // Without a listener the models are built and then dropped.
                    if (callback != null) {
                        // anyEnabled is computed over the raw DocumentWithSigningInfo list, not
                        // over the models.
                        callback.invoke(new ConsumerSubstep(arrayList, CommonUtils2.anyEnabled(list), signingSession2.role, signingSession2.message, signingSession2.canIssue, signingSession2.certificateVariant));
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                List list2 = (List) obj;
                Intrinsics.checkNotNullParameter(list2, "documentsWithSigning");
                WorkflowController workflowController = (WorkflowController) this.target;
                // The loader is stored on the controller before the stage changes to
                // DOWNLOAD_DOCUMENTS.
                DocumentLoader documentLoader = new DocumentLoader(new TaskRunner(23, workflowController), list2, this.forSigning);
                workflowController.fileSet = documentLoader;
                workflowController.decryptState = DocumentsWorkflowState.DOWNLOAD_DOCUMENTS;
                // A non-null loadResult on the fresh loader lets decryption start at once;
                // otherwise the controller's state callback, if set, receives stage3.
                if (documentLoader.loadResult != null) {
                    workflowController.prepareDecryption();
                } else {
                    Callback callback2 = (Callback) workflowController.state;
                    if (callback2 != null) {
                        callback2.invoke(DecryptSubstepKind.stage3);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
