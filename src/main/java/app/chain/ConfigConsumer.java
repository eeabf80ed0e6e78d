package app.chain;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.WorkflowMainInfo;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;
import android.app.UnionWithMainInfo;

import storage.controller.StorageController;

/**
 * Storage callback that writes a loaded workflow, with its optional union, into the local store.
 * Kind 0 is attached by the external workflow runner and kind 1 by the workflow runner; the
 * certificate issuance and reissue callbacks attach kinds 0 to 2, and the workflow lookup's
 * request handler kind 3. All write the same way.
 */
public final class ConfigConsumer implements request.Callback {
    public final int kind;
    public final WorkflowWithUnion workflowWithUnion;

    public ConfigConsumer(WorkflowWithUnion workflowWithUnion, int kind) {
        this.kind = kind;
        this.workflowWithUnion = workflowWithUnion;
    }

    /** The workflow and its union as the certificate issuance and reissue callbacks hand them (kinds 0 to 2). */
    public ConfigConsumer(WorkflowWithMainInfo workflow, UnionWithMainInfo union, int kind) {
        this(new WorkflowWithUnion(union, workflow), kind);
    }

    @Override
    public final Object invoke(Object value) {
        StorageController sgw = (StorageController) value;
        Intrinsics.checkNotNullParameter(sgw, "sgw");
        WorkflowWithMainInfo workflow = this.workflowWithUnion.workflow;
        WorkflowMainInfo mainInfo = workflow.mainInfo;
        sgw.updateWorkflow(workflow.handle, mainInfo, this.workflowWithUnion.union);
        return Unit.INSTANCE;
    }
}
