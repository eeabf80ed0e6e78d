/*
 * Callback for two steps of a document-signing flow on a RegistrationSession. Step 0 receives the
 * text of an unformalized document, and any other step receives the union result of the previous
 * step. Each branch logs through the session's DiagnosticReporter, moves the session's listener
 * field to the next WorkflowStep, and either starts the document flow or issues a command through
 * setAccount.
 */
package app.workflow3;

import kotlin.Unit;

import app.certificate3.ResumableCallback;

import app.handbook.DocumentFlowTask;

import app.request3.DiagnosticReporter;

import app.util.ResourceUtils;

import android.app.WorkflowWithUnion;

import registration.RegistrationSession;

import app.command.CommandKind;
import app.command.ReadyCommand;

public final class WorkflowStepHandler implements request.Callback {
    public final int step;
    public final RegistrationSession owner;

    public WorkflowStepHandler(RegistrationSession registrationSession, int step) {
        this.step = step;
        this.owner = registrationSession;
    }

    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object value) {
        // A value of the wrong type for the chosen branch fails the cast.
        switch (step) {
            case 0:
                return invoke((String) value);
            default:
                return invoke((WorkflowWithUnion) value);
        }
    }

    public Unit invoke(String unformalizedText) {
        DiagnosticReporter sessionManager = (DiagnosticReporter) owner.result;
        Object obj = owner.listener;
        // A null text is logged as a failure: the session goes back to CONTRACTOR_SELECTING and
        // gets the idle command. Otherwise the document flow starts with a ResumableCallback
        // carrying the text, and the step becomes SIGN_DOCUMENT_FLOW.
        if (unformalizedText == null) {
            sessionManager.logInfo("DocumentUnformalized: не удалось создать ЭДО-документооборот");
            owner.listener = WorkflowStep.CONTRACTOR_SELECTING;
            owner.setAccount(CommandKind.idle);
        } else {
            sessionManager.logInfo("DocumentUnformalized: инициирование подписания ЭДО-документооборота");
            DocumentFlowTask handbookTaskController = (DocumentFlowTask) owner.worker;
            handbookTaskController.getClass();
            handbookTaskController.startDocumentFlow(unformalizedText, new ResumableCallback(owner, 15, unformalizedText));
            owner.listener = WorkflowStep.SIGN_DOCUMENT_FLOW;
        }
        return Unit.INSTANCE;
    }

    public Unit invoke(WorkflowWithUnion prevStepUnion) {
        Object obj = owner.listener;
        RegistrationSession RegistrationSession = owner;
        // The step becomes COMPLETE before the request text is built, whatever prevStepUnion
        // holds.
        RegistrationSession.listener = WorkflowStep.COMPLETE;
        DiagnosticReporter sessionManager = (DiagnosticReporter) RegistrationSession.result;
        // With a union, the request is built from it. Without one, a group request is built from
        // the reporter alone.
        String string = prevStepUnion != null ? ResourceUtils.buildWorkflowRequest(sessionManager, prevStepUnion, null, 6) : ResourceUtils.buildGroupRequest(sessionManager, null, null);
        RegistrationSession.setAccount(new ReadyCommand(string));
        return Unit.INSTANCE;
    }
}
