/*
 * Runs the two-stage info load of a SubprocessSession, with the stage selected by kind. Kind 0
 * takes the value delivered on the session's output channel and records the handle, next link and
 * completion flag on the session. It then listens on the input channel with a kind 1 handler,
 * which stores the loaded chain and ends the load, either through the pending-callback path or by
 * finishing with the workflow found after the session's request id.
 * IssuingWorkflow.handleStateChange starts this sequence.
 */
package app.issuing;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.callback2.ActionAdapter;

import app.chain.ChainLoader;

import app.dispatch.TypefaceCompatBase;

import app.tls.certificate.SubprocessSession;

import android.app.UnionWithMainInfo;
import android.app.WorkflowWithUnion;
import android.app.WorkflowState;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import Ia.j_2;

import request.Callback;

import java.util.List;

public final class IssuingFlowHandler implements Callback {

    public final int kind;
    public final SubprocessSession owner;

    public IssuingFlowHandler(SubprocessSession subprocessSession, int kind) {
        this.kind = kind;
        this.owner = subprocessSession;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                j_2 pair = (j_2) obj;
                Intrinsics.checkNotNullParameter(pair, "<destruct>");
                WorkflowWithFullInfo damageReference = (WorkflowWithFullInfo) pair.j;
                WorkflowTaskInfo navigationLinks = (WorkflowTaskInfo) pair.k;
                UnionWithMainInfo certificateIssuingBrief = (UnionWithMainInfo) pair.l;

                SubprocessSession subprocessSession = this.owner;
                LoadState loadState = (LoadState) subprocessSession.state;
                Integer num = null;
                // A missing union info leaves code null, and that null is still passed to the
                // scheduler.
                if (certificateIssuingBrief != null) {
                    num = certificateIssuingBrief.handle;
                }
                subprocessSession.code = num;
                subprocessSession.scheduler.accept(num);
                subprocessSession.label = navigationLinks.followingLink;
                // complete is true only when the full info reports WorkflowState.COMPLETE, and any
                // other state clears it.
                subprocessSession.complete = damageReference.fullInfo.state == WorkflowState.COMPLETE;
                ChainLoader chainLoader = subprocessSession.inputChannel;
                boolean listenerAttached = chainLoader.listenerAttached;
                // The next stage is registered only after code, label and complete are set,
                // because the kind 1 stage reads label to decide how to end.
                chainLoader.attachListener(new IssuingFlowHandler(subprocessSession, 1));
                break;
            }
            default: {
                WorkflowsWithWizard chain = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(chain, "chain");
                SubprocessSession subprocessSession = this.owner;
                LoadState loadState = (LoadState) subprocessSession.state;
                subprocessSession.result = chain;
                ActionAdapter pendingCallback = (ActionAdapter) subprocessSession.pendingCallback;
                if (pendingCallback != null) {
                    // With no next link the session is marked READY and completeIfReady decides
                    // whether to finish; otherwise it finishes with no model.
                    if (subprocessSession.label == null) {
                        subprocessSession.state = LoadState.READY;
                        subprocessSession.completeIfReady();
                    } else {
                        subprocessSession.finish(null);
                    }
                } else {
                    List list = chain.workflows;
                    WorkflowWithUnion model = null;
                    // A null workflow list skips the lookup and the session finishes with null.
                    if (list != null) {
                        model = TypefaceCompatBase.findItemAfterId(subprocessSession.requestId, list);
                    }
                    subprocessSession.finish(model);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
