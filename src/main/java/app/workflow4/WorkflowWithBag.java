/*
 * Pairs one Workflow with its WorkflowBag as a value: two pairs are equal when both parts are
 * equal by their own equals, and the hash is 31 times the workflow's hash plus the bag's hash,
 * consistent with that equality.
 */
package app.workflow4;

import kotlin.jvm.internal.Intrinsics;

public final class WorkflowWithBag {
    public final Workflow workflow;
    public final WorkflowBag bag;

    public WorkflowWithBag(Workflow workflow, WorkflowBag bag) {
        this.workflow = workflow;
        this.bag = bag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkflowWithBag)) {
            return false;
        }
        WorkflowWithBag workflowWithBag = (WorkflowWithBag) other;
        if (!Intrinsics.areEqual(this.workflow, workflowWithBag.workflow) || !Intrinsics.areEqual(this.bag, workflowWithBag.bag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.bag.hashCode() + (this.workflow.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "WorkflowWithBag(workflow=" + this.workflow + ", bag=" + this.bag + ")";
    }
}
