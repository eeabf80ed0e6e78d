/*
 * Keeps a workflow and an optional union from construction and applies them to whatever
 * StorageController invoke receives. kind is stored, but every branch of invoke runs the same
 * steps.
 */
package app.certificate3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.app.UnionWithMainInfo;
import android.app.WorkflowWithMainInfo;

import storage.controller.StorageController;

/**
 * Callback run against a StorageController. It writes the workflow back, then resets union state
 * for the attached workflow when one is present. It always returns Unit.INSTANCE.
 */
public final class ResponseHandler implements Function1 {
    /**
     * Chooses among four switch branches in invoke that are identical, so its value does not
     * change the result.
     */
    public final int kind;
    /**
     * Filled from the constructor's request argument; its handle and mainInfo are passed to
     * updateWorkflow.
     */
    public final WorkflowWithMainInfo payload;
    /**
     * Filled from the constructor's payload argument and may be null, in which case no union reset
     * happens.
     */
    public final UnionWithMainInfo sessionToken;

    public ResponseHandler(WorkflowWithMainInfo request, UnionWithMainInfo payload, int i) {
        this.kind = i;
        this.payload = request;
        this.sessionToken = payload;
    }

    @Override
    public final Object invoke(Object arg0) {
        int kind = this.kind;
        // A non-StorageController argument fails this cast with ClassCastException. A null one
        // passes the cast and then fails the Kotlin null check.
        StorageController sgw = (StorageController) arg0;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                // The union is passed through even when it is null.
                sgw.updateWorkflow(this.payload.handle, this.payload.mainInfo, this.sessionToken);
                UnionWithMainInfo state = this.sessionToken;
                // The reset runs only after the workflow update and only when a union is attached.
                if (state != null) {
                    sgw.resetUnionState(state.handle);
                }
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                sgw.updateWorkflow(this.payload.handle, this.payload.mainInfo, this.sessionToken);
                UnionWithMainInfo state2 = this.sessionToken;
                if (state2 != null) {
                    sgw.resetUnionState(state2.handle);
                }
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                sgw.updateWorkflow(this.payload.handle, this.payload.mainInfo, this.sessionToken);
                UnionWithMainInfo state3 = this.sessionToken;
                if (state3 != null) {
                    sgw.resetUnionState(state3.handle);
                }
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                sgw.updateWorkflow(this.payload.handle, this.payload.mainInfo, this.sessionToken);
                UnionWithMainInfo state4 = this.sessionToken;
                if (state4 != null) {
                    sgw.resetUnionState(state4.handle);
                }
                return Unit.INSTANCE;
        }
    }
}
