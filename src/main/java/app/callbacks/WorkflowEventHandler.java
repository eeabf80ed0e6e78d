/*
 * Callback bound to one DocumentsWorkflow that handles each kind of update the workflow receives,
 * chosen by caseIndex. Cases 0 and 1 turn decryption progress and substeps into documentsState and
 * push it to listener. Case 2 handles a session result and case 3 a timer tick, and both lead to
 * updateState. The default case forwards a loaded chain to the workflow's scope.
 */
package app.callbacks;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.cache.ResourceReleaseTask;
import app.chain.CertificateRequestProcess;
import app.guide.state.DecryptSubstep;
import app.guide.state.Decrypting;
import app.guide.state.LoadingState;
import app.identification2.CustomerRow;
import app.util5.MapValueExtractorsKt;

import android.app.DatedState;
import android.app.WorkflowFullInfo;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import Ia.j_2;

import request.Callback;

public final class WorkflowEventHandler implements Callback {
    /**
     * Meaning of each value: 0 takes a LoadingState, 1 a DecryptSubstep, 2 a session result, 3 a
     * DatedState from the timer, and any other value a WorkflowsWithWizard.
     */
    public final int caseIndex;
    public final DocumentsWorkflow workflow;

    public WorkflowEventHandler(DocumentsWorkflow documentsWorkflow, int i) {
        this.caseIndex = i;
        this.workflow = documentsWorkflow;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                LoadingState loadingState = (LoadingState) obj;
                Intrinsics.checkNotNullParameter(loadingState, "it");
                DocumentsWorkflow documentsWorkflow = this.workflow;
                documentsWorkflow.documentsState = loadingState;
                CustomerRow customerRow = documentsWorkflow.listener;
                if (customerRow != null) {
                    customerRow.invoke(loadingState);
                }
                return Unit.INSTANCE;
            case 1:
                DecryptSubstep decryptSubstep = (DecryptSubstep) obj;
                Intrinsics.checkNotNullParameter(decryptSubstep, "it");
                DocumentsWorkflow documentsWorkflow2 = this.workflow;
                // Each substep is wrapped in a new Decrypting object, so listener gets a fresh
                // state even when the same substep repeats.
                Decrypting decrypting = new Decrypting(decryptSubstep);
                documentsWorkflow2.documentsState = decrypting;
                CustomerRow customerRow2 = documentsWorkflow2.listener;
                if (customerRow2 != null) {
                    customerRow2.invoke(decrypting);
                }
                return Unit.INSTANCE;
            case 2:
                j_2 resultWithGroup = (j_2) obj;
                Intrinsics.checkNotNullParameter(resultWithGroup, "<destruct>");
                // Only the first element (j) of the result is read. Its full info supplies both
                // the state and the update time of the new DatedState.
                WorkflowFullInfo workflowFullInfo = ((WorkflowWithFullInfo) resultWithGroup.j).fullInfo;
                DatedState datedState = new DatedState(workflowFullInfo.state, workflowFullInfo.updateTime);
                boolean isTerminalState = MapValueExtractorsKt.isTerminalState(workflowFullInfo.state);
                DocumentsWorkflow documentsWorkflow3 = this.workflow;
                // For a non-terminal state polling starts before updateState runs. When the state
                // is new and its ordinal is 1, 3, 4 or 6, updateState cancels the timer that was
                // just started.
                if (!isTerminalState) {
                    CertificateRequestProcess certificateRequestProcess = documentsWorkflow3.timer;
                    certificateRequestProcess.start(new WorkflowEventHandler(documentsWorkflow3, 3));
                    documentsWorkflow3.updateState(datedState);
                } else {
                    // For a terminal state there is no polling and no direct update; the
                    // DatedState is handed to certificatesFlow inside a ResourceReleaseTask.
                    documentsWorkflow3.certificatesFlow.setCallback(new ResourceReleaseTask(documentsWorkflow3, 7, datedState));
                }
                return Unit.INSTANCE;
            case 3:
                DatedState datedState2 = (DatedState) obj;
                Intrinsics.checkNotNullParameter(datedState2, "it");
                // Timer ticks pass through the equality check in updateState, so an unchanged
                // state has no effect.
                this.workflow.updateState(datedState2);
                return Unit.INSTANCE;
            default:
                WorkflowsWithWizard workflowsWithWizard = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(workflowsWithWizard, "it");
                this.workflow.scope.invoke(workflowsWithWizard);
                return Unit.INSTANCE;
        }
    }
}
