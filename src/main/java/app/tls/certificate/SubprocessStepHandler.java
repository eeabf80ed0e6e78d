/*
 * Fills a SubprocessSession in two steps. Variant 0 takes the workflow, task information and
 * optional union loaded by the output channel, stores the code, label and completion flag, and
 * attaches variant 1 to the input channel. Variant 1 stores the loaded workflow list and either
 * finishes the session or delivers the list right away.
 */
package app.tls.certificate;

import Ia.j_2;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.chain.ChainLoader;

import app.dispatch.TypefaceCompatBase;

import java.util.List;

import android.app.UnionWithMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;

// Listeners that fill a SubprocessSession with workflow data.
public final class SubprocessStepHandler implements Function1 {
    /**
     * 0 handles the output channel's result; any other value handles the input channel's workflow
     * list.
     */
    public final int variant;
    public final SubprocessSession session;

    public SubprocessStepHandler(final SubprocessSession session, final int variant) {
        this.variant = variant;
        this.session = session;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.variant) {
            case 0: {
                final j_2 result1 = (j_2) o;
                Intrinsics.checkNotNullParameter(result1, "<destruct>");
                final WorkflowWithFullInfo workflow = (WorkflowWithFullInfo) result1.j;
                final WorkflowTaskInfo taskInfo = (WorkflowTaskInfo) result1.k;
                final UnionWithMainInfo union = (UnionWithMainInfo) result1.l;
                final SubprocessSession session = this.session;
                final Enum previousState = session.state;
                Integer code;
                // The union is optional; without it the code is null, and the scheduler is given
                // null as well.
                if (union != null) {
                    code = union.handle;
                }
                else {
                    code = null;
                }
                session.code = code;
                session.scheduler.applyResultCode(code);
                session.label = taskInfo.followingLink;
                session.complete = (workflow.fullInfo.state == WorkflowState.COMPLETE);
                final ChainLoader inputChannel = session.inputChannel;
                final boolean attached = inputChannel.listenerAttached;
                // The input chain is attached only after code, label and complete are set, since
                // variant 1 and finish read them.
                inputChannel.attachListener(new SubprocessStepHandler(session, 1));
                return Unit.INSTANCE;
            }
            default: {
                final WorkflowsWithWizard chain = (WorkflowsWithWizard) o;
                Intrinsics.checkNotNullParameter(chain, "chain");
                final SubprocessSession session = this.session;
                final Enum previousState = session.state;
                session.result = chain;
                final Object pendingCallbackA = session.pendingCallback;
                WorkflowWithUnion value = null;
                // With a pending callback and no label there is nothing to describe, so the
                // session becomes READY and the list is delivered at once. With a label, finish
                // reports it and delivery waits.
                if (pendingCallbackA != null) {
                    if (session.label == null) {
                        session.state = SubprocessPhase.READY;
                        session.completeIfReady();
                    }
                    else {
                        session.finish(null);
                    }
                }
                else {
                    // A null workflow list leaves value null, so finish falls back to the code and
                    // label.
                    final List workflows = chain.workflows;
                    if (workflows != null) {
                        value = TypefaceCompatBase.findItemAfterId(session.requestId, workflows);
                    }
                    session.finish(value);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
