/*
 * Pairs a union's main info with its active workflow, which may be absent, as an immutable value
 * used for equality and display.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class UnionWithActiveWorkflow {

    public final WorkflowWithMainInfo activeWorkflow;

    public final UnionWithMainInfo union;

    public UnionWithActiveWorkflow(UnionWithMainInfo union, WorkflowWithMainInfo activeWorkflow) {
        this.union = union;
        this.activeWorkflow = activeWorkflow;
    }

    @Override
    public final int hashCode() {
        // union is dereferenced, so hashing requires a non-null union; a missing activeWorkflow
        // adds 0, leaving union.hashCode()*31.
        int hash = this.union.hashCode() * 31;
        WorkflowWithMainInfo workflowWithMainInfo = this.activeWorkflow;
        return hash + (workflowWithMainInfo == null ? 0 : workflowWithMainInfo.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnionWithActiveWorkflow)) {
            return false;
        }
        UnionWithActiveWorkflow unionWithActiveWorkflow = (UnionWithActiveWorkflow) obj;
        // Keep equals and hashCode over the same two fields, with the nullable activeWorkflow
        // compared through Intrinsics.areEqual.
        return Intrinsics.areEqual(this.union, unionWithActiveWorkflow.union) && Intrinsics.areEqual(this.activeWorkflow, unionWithActiveWorkflow.activeWorkflow);
    }

    @Override
    public final String toString() {
        // Both nested objects are rendered through their own toString, so a null activeWorkflow
        // appears as null.
        return "IDPointUnionWithActiveWorkflow(union=" + this.union + ", activeWorkflow=" + this.activeWorkflow + ")";
    }
}
