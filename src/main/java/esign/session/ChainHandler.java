/*
 * Two-stage callback for a signing Workflow, with the stage chosen by kind. Kind 0 takes a request
 * result, copies its status code, following link and completion flag into the owning Workflow and
 * its ResetCoordinator, then registers a kind 1 handler on the Workflow's ChainLoader. Any other
 * kind takes the loaded WorkflowsWithWizard, stores it as the Workflow result and moves the
 * Workflow toward completion through tryComplete or finish.
 */
package esign.session;

import app.callback2.ActionAdapter;

import app.chain.ChainLoader;

import app.dispatch.TypefaceCompatBase;

import android.app.UnionWithMainInfo;

import android.app.WorkflowTaskInfo;

import android.app.WorkflowState;

import android.app.WorkflowWithFullInfo;

import android.app.WorkflowWithUnion;

import android.app.WorkflowsWithWizard;

import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Обработчик-адаптер
 *
 * @param kind Тип обработчика
 * @param owner Рабочий процесс
 */
public final class ChainHandler implements Function1 {

    public final int kind;

    public final Workflow owner;

    public ChainHandler(Workflow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object requestResult) {
        switch (this.kind) {
            case 0: {
                Ia.j_2 result = (Ia.j_2) requestResult;
                WorkflowWithFullInfo prev = (WorkflowWithFullInfo) result.j;
                WorkflowTaskInfo taskInfo = (WorkflowTaskInfo) result.k;
                UnionWithMainInfo status = (UnionWithMainInfo) result.l;
                Workflow w = this.owner;
                Enum pending = w.phase;
                Integer code;
                // A missing status leaves code null, and that null is also what applyResultCode
                // receives.
                if (status != null) {
                    code = status.handle;
                } else {
                    code = null;
                }
                w.code = code;
                w.store.applyResultCode(code);

                w.message = taskInfo.followingLink;
                w.success = prev.fullInfo.state == WorkflowState.COMPLETE;
                ChainLoader requests = w.requests;
                boolean force = requests.listenerAttached;

                // The second stage is registered only after code, message and success are set,
                // because it reads message to decide how to finish.
                requests.attachListener(new ChainHandler(w, 1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                WorkflowsWithWizard chain = (WorkflowsWithWizard) requestResult;
                Workflow w = this.owner;
                Enum pending = w.phase;
                w.result = chain;
                ActionAdapter action = (ActionAdapter) w.pending;
                WorkflowWithUnion item = null;
                // With a pending action and no following link, the result goes straight to that
                // action: phase becomes READY and tryComplete delivers it. With a link,
                // finish(null) reports the link text and leaves delivery to a later tryComplete
                // call.
                if (action != null) {
                    if (w.message == null) {
                        w.phase = StepState.READY;
                        w.tryComplete();
                    } else {
                        w.finish(item);
                    }
                } else {
                    List<WorkflowWithUnion> workflows = chain.workflows;
                    if (workflows != null) {
                        item = TypefaceCompatBase.findItemAfterId(w.subId, workflows);
                    }
                    w.finish(item);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
