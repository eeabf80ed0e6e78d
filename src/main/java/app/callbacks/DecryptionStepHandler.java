/*
 * Callback bound to a WorkflowController that handles three steps of decryption, chosen by
 * caseIndex: receiving the certificate and secret key, receiving the result of sending decrypted
 * files, and receiving a dated workflow state. Each step writes decryptState on the shared
 * controller. It then reports either an error through the controller's state callback with
 * DecryptSubstepKind.stage4, or the outcome through methodsClient. In DocumentsWorkflow those two
 * slots hold WorkflowEventHandler case 1, which wraps the substep in a Decrypting state, and an
 * ActionAdapter bound to handleSubprocessUpdateWorkflowState.
 */
package app.callbacks;

import kotlin.Unit;

import Ya.i;
import kotlin.jvm.internal.Intrinsics;

import app.callback.NoWhenBranchException;
import app.certificate.ReissueSecretKeyTask;
import app.certificate3.ResumableCallback;
import app.guide.state.DecryptSubstepKind;

import apdu.state.Event;
import apdu.state.IdleEvent;
import apdu.state.SendedEvent;

import android.app.CertificateAndSecretKey;
import android.app.DatedState;

import registration.WorkflowController;

import request.Callback;

public final class DecryptionStepHandler implements Callback {
    /**
     * Selects the branch in invoke: 0 expects a CertificateAndSecretKey, 1 expects an Event, and
     * any other value expects a DatedState.
     */
    public final int caseIndex;
    public final WorkflowController controller;

    public DecryptionStepHandler(WorkflowController workflowController, int i) {
        this.caseIndex = i;
        this.controller = workflowController;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                CertificateAndSecretKey certificateAndSecretKey = (CertificateAndSecretKey) obj;
                WorkflowController workflowController = this.controller;
                // A null key pair means the certificates could not be fetched, so this path marks
                // ERROR and signals stage4. The state callback may be unset, in which case only
                // the log and decryptState record the failure.
                if (certificateAndSecretKey == null) {
                    workflowController.log.error("Расшифровка: сбой при получении сертификатов для расшифровки");
                    workflowController.decryptState = DocumentsWorkflowState.ERROR;
                    Callback callback = (Callback) workflowController.state;
                    if (callback != null) {
                        callback.invoke(DecryptSubstepKind.stage4);
                    }
                } else {
                    ReissueSecretKeyTask task = (ReissueSecretKeyTask) workflowController.storage;
                    // The new ResumableCallback carries the controller and this exact key pair,
                    // and it replaces any earlier result callback on the shared task held in
                    // controller.storage.
                    ResumableCallback resumableCallback = new ResumableCallback(workflowController, 10, certificateAndSecretKey);
                    // Arms the task with the new callback and clears cancelled. The request goes
                    // out here only while the app is in the foreground (finished).
                    task.started = true;
                    task.result = resumableCallback;
                    task.cancelled = false;
                    if (task.finished) {
                        task.sendRequest();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Event event = (Event) obj;
                Intrinsics.checkNotNullParameter(event, "result");
                WorkflowController workflowController2 = this.controller;
                // A SendedEvent means the upload succeeded, so decryptState becomes COMPLETE
                // before the state it carries is forwarded to methodsClient.
                if (event instanceof SendedEvent) {
                    workflowController2.decryptState = DocumentsWorkflowState.COMPLETE;
                    i client = (i) workflowController2.methodsClient;
                    if (client != null) {
                        ((Callback) client).invoke(((SendedEvent) event).state);
                    }
                } else if (event.equals(IdleEvent.INSTANCE)) {
                    // IdleEvent counts as a failed upload and takes the same error path as a
                    // missing key pair: ERROR plus stage4.
                    workflowController2.log.error("Расшифровка: не удалось отправить расшифрованные файлы на сервер");
                    workflowController2.decryptState = DocumentsWorkflowState.ERROR;
                    Callback callback2 = (Callback) workflowController2.state;
                    if (callback2 != null) {
                        callback2.invoke(DecryptSubstepKind.stage4);
                    }
                } else {
                    // Only SendedEvent and IdleEvent are handled, so any other Event subtype
                    // reaches this throw instead of being ignored.
                    throw new NoWhenBranchException();
                }
                return Unit.INSTANCE;
            default:
                // In this branch a DatedState arrives directly, so decryption counts as complete
                // and the state is forwarded unchanged to methodsClient.
                DatedState datedState = (DatedState) obj;
                Intrinsics.checkNotNullParameter(datedState, "datedState");
                WorkflowController workflowController3 = this.controller;
                workflowController3.decryptState = DocumentsWorkflowState.COMPLETE;
                i client2 = (i) workflowController3.methodsClient;
                if (client2 != null) {
                    ((Callback) client2).invoke(datedState);
                }
                return Unit.INSTANCE;
        }
    }
}
