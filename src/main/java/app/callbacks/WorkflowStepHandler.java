/*
 * Callback bound to a decryption Workflow that handles two loading steps, chosen by caseIndex.
 * Case 0 takes the workflow, task and union info of one result and records code, message and
 * success on the Workflow. It then attaches case 1 as listener on the requests loader. Case 1
 * stores the loaded chain and ends the step: with a pending scope it either completes or finishes
 * with null, and otherwise it finishes with the chain entry picked by subId.
 */
package app.callbacks;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.chain.ChainLoader;
import app.identification2.CustomerRow;

import esign.session.Workflow;

import java.util.List;

import android.app.WorkflowWithUnion;
import android.app.UnionWithMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import Ia.j_2;

import request.Callback;

public final class WorkflowStepHandler implements Callback {
    public final int caseIndex;
    public final Workflow workflow;

    public WorkflowStepHandler(Workflow workflow, int i) {
        this.caseIndex = i;
        this.workflow = workflow;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                j_2 resultWithGroup = (j_2) obj;
                Intrinsics.checkNotNullParameter(resultWithGroup, "<destruct>");
                // The first two elements are used without a null check, so they must be present;
                // only the third, l, is optional.
                WorkflowWithFullInfo workflowWithFullInfo = (WorkflowWithFullInfo) resultWithGroup.j;
                WorkflowTaskInfo workflowTaskInfo = (WorkflowTaskInfo) resultWithGroup.k;
                UnionWithMainInfo unionWithMainInfo = (UnionWithMainInfo) resultWithGroup.l;
                Workflow workflow = this.workflow;
                // Without a third element the code is null. That null is still stored and pushed
                // into the store, so the old code does not survive.
                Integer code = unionWithMainInfo != null ? unionWithMainInfo.handle : null;
                workflow.code = code;
                workflow.store.applyResultCode(code);
                // A non-null followingLink later makes case 1 call finish(null) instead of marking
                // the phase READY.
                workflow.message = workflowTaskInfo.followingLink;
                // Success is set only for a COMPLETE workflow state; every other state leaves it
                // false.
                workflow.success = workflowWithFullInfo.fullInfo.state == WorkflowState.COMPLETE;
                ChainLoader chainLoader = workflow.requests;
                WorkflowStepHandler workflowStepHandler = new WorkflowStepHandler(workflow, 1);
                chainLoader.attachListener(workflowStepHandler);
                return Unit.INSTANCE;
            default:
                WorkflowsWithWizard workflowsWithWizard = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(workflowsWithWizard, "chain");
                Workflow workflow2 = this.workflow;
                workflow2.result = workflowsWithWizard;
                // DocumentsWorkflow.updateState sets pending to its scope, which may be null, and
                // that value picks between the two endings below.
                CustomerRow customerRow = (CustomerRow) workflow2.pending;
                if (customerRow != null) {
                    if (workflow2.message == null) {
                        workflow2.phase = DocumentsInfoState.READY;
                        workflow2.tryComplete();
                    } else {
                        workflow2.finish(null);
                    }
                } else {
                    List list = workflowsWithWizard.workflows;
                    WorkflowWithUnion chainLoadedWorkflow = null;
                    if (list != null) {
                        // Example: with a null workflows list the lookup is skipped and finish
                        // receives null.
                        chainLoadedWorkflow = app.dispatch.TypefaceCompatBase.findItemAfterId(workflow2.subId, list);
                    }
                    workflow2.finish(chainLoadedWorkflow);
                }
                return Unit.INSTANCE;
        }
    }
}
