/*
 * Callback with two stages for a SubprocessSession, chosen by id. Id 0 takes a j_2 holding a
 * workflow, its task info and an optional union; it stores the union's handle as the code and
 * schedules it, keeps the task's following link as the label, records whether the workflow is
 * COMPLETE, then attaches an id 1 handler to the input channel. Id 1 stores the loaded workflows
 * and then marks the session READY and completes it, finishes with null, or finishes with the
 * workflow that matches the request.
 */
package app.task2;

import Ia.j_2;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.DispatchingLambda;

import app.chain.ChainLoader;

import java.util.List;

import lookup.WorkflowLookupKt;

import android.app.UnionWithMainInfo;
import android.app.WorkflowWithUnion;
import android.app.WorkflowState;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import app.tls.certificate.SubprocessSession;

public final class TaskResultHandler implements Function1 {

    public final int id;

    public final SubprocessSession session;

    public TaskResultHandler(SubprocessSession session, int id) {
        this.id = id;
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0: {
                j_2 chain = (j_2) obj;
                Intrinsics.checkNotNullParameter(chain, "<destruct>");
                WorkflowWithFullInfo workflow = (WorkflowWithFullInfo) chain.j;
                WorkflowTaskInfo taskInfo = (WorkflowTaskInfo) chain.k;
                UnionWithMainInfo union = (UnionWithMainInfo) chain.l;
                SubprocessSession session = this.session;
                Enum state = session.state;
                Integer code;
                // The union is optional; without one the code is null and the scheduler is given
                // null.
                if (union != null) {
                    code = union.handle;
                } else {
                    code = null;
                }
                session.code = code;
                session.scheduler.schedule(code);
                session.label = taskInfo.followingLink;
                // True only for the COMPLETE state.
                session.complete = workflow.fullInfo.state == WorkflowState.COMPLETE;
                ChainLoader inputChannel = session.inputChannel;
                boolean started = inputChannel.started;
                // The second stage runs only after this first stage has stored its values in the
                // session.
                inputChannel.attachListener(new TaskResultHandler(session, 1));
                return Unit.INSTANCE;
            }
            default: {
                WorkflowsWithWizard result = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(result, "chain");
                SubprocessSession session = this.session;
                Enum state = session.state;
                // Stored before any finish call, so the session holds the loaded workflows either
                // way.
                session.result = result;
                DispatchingLambda pendingCallback = (DispatchingLambda) session.pendingCallback;
                WorkflowWithUnion details = null;
                // With a pending callback, a null label marks the session READY and completes it
                // if ready; a non-null label finishes with null.
                if (pendingCallback != null) {
                    if (session.label == null) {
                        session.state = TaskState.READY;
                        session.completeIfReady();
                    } else {
                        session.finish(null);
                    }
                } else {
                    // A null workflows list finishes with null.
                    List workflows = result.workflows;
                    // Without a pending callback, finish with the workflow that matches this request
                    session.finish(workflows != null ? WorkflowLookupKt.findItemAfterId(session.requestId, workflows) : details);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
