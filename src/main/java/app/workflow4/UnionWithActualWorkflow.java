/*
 * Pairs a Union with the workflow it currently refers to, as a value that is compared, hashed and
 * printed by both parts.
 */
package app.workflow4;

import kotlin.jvm.internal.Intrinsics;

public final class UnionWithActualWorkflow {
    /**
     * May be null; equals, hashCode and toString all allow for that.
     */
    public final Workflow actualWorkflow;
    public final Union union;

    public UnionWithActualWorkflow(Union union2, Workflow workflow) {
        this.union = union2;
        this.actualWorkflow = workflow;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnionWithActualWorkflow)) {
            return false;
        }
        UnionWithActualWorkflow unionWithActualWorkflow = (UnionWithActualWorkflow) obj;
        return Intrinsics.areEqual(this.union, unionWithActualWorkflow.union) && Intrinsics.areEqual(this.actualWorkflow, unionWithActualWorkflow.actualWorkflow);
    }

    public final int hashCode() {
        // union is dereferenced here, so it must not be null, while a null actualWorkflow simply
        // adds 0.
        int hashCode = this.union.hashCode() * 31;
        Workflow workflow = this.actualWorkflow;
        return hashCode + (workflow == null ? 0 : workflow.hashCode());
    }

    public final String toString() {
        return "UnionWithActualWorkflow(union=" + this.union + ", actualWorkflow=" + this.actualWorkflow + ")";
    }
}
