/*
 * Immutable value tying a workflow handle to a union handle at a position in that union's list;
 * equality compares all three ints.
 */
package app.workflow4;

import app.anim.ConstraintUtils;
import app.hash.StringUtils;

public final class WorkflowUnionItem {
    public final int unionHandle;
    public final int workflowHandle;
    public final int listOrder;

    public WorkflowUnionItem(int unionHandle, int workflowHandle, int listOrder) {
        this.unionHandle = unionHandle;
        this.workflowHandle = workflowHandle;
        this.listOrder = listOrder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkflowUnionItem)) {
            return false;
        }
        WorkflowUnionItem workflowUnionItem = (WorkflowUnionItem) other;
        if (this.unionHandle != workflowUnionItem.unionHandle || this.workflowHandle != workflowUnionItem.workflowHandle || this.listOrder != workflowUnionItem.listOrder) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from unionHandle * 31, folds in workflowHandle through
        // ConstraintUtils.hashCombine with multiplier 31, then adds listOrder; two items differing
        // only in listOrder therefore differ in hash by exactly that difference.
        return Integer.hashCode(this.listOrder) + ConstraintUtils.hashCombine(this.workflowHandle, Integer.hashCode(this.unionHandle) * 31, 31);
    }

    @Override
    public final String toString() {
        return StringUtils.appendEnd(new StringBuilder("WorkflowUnionItem(unionHandle=").append(this.unionHandle).append(", workflowHandle=")
                .append(this.workflowHandle).append(", listOrder="), this.listOrder, ")");
    }
}
