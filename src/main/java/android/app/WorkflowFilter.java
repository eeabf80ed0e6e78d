/*
 * Describes a workflow filter: an optional state, a list of workflow types and an optional period
 * given by two Long bounds. The secondary constructors fill in defaults, and equality and hashing
 * cover all four fields.
 */
package android.app;

import java.util.List;

import app.common.util.AuthConstants;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowFilter {

    public final Long periodFrom;

    public final Long periodTo;

    public final WorkflowState state;

    /**
     * Must be non-null for hashCode, which calls hashCode on it directly; equals tolerates null
     * through Intrinsics.areEqual.
     */
    public final List<WorkflowType> type;

    public WorkflowFilter(WorkflowState workflowState, List type, Long periodFrom, Long periodTo) {
        this.state = workflowState;
        this.type = type;
        this.periodFrom = periodFrom;
        this.periodTo = periodTo;
    }

    /** No state, no types and no period: the filter that lets every workflow through. */
    public WorkflowFilter() {
        this(null, 1);
    }

    // Bit 0 of the mask leaves the state unset.
    public WorkflowFilter(WorkflowState workflowState, int i) {
        // Only the lowest bit is tested: mask 0 keeps the given state, while 1 or 3 discard it;
        // types come from AuthConstants.emptyList and both period bounds are null.
        this((i & 1) != 0 ? null : workflowState, AuthConstants.emptyList, null, null);
    }

    @Override
    public final int hashCode() {
        WorkflowState workflowState = this.state;
        // state weighs most; with every nullable field null, the hash is type.hashCode()
        // multiplied by 31*31 = 961.
        int hash = (this.type.hashCode() + ((workflowState == null ? 0 : workflowState.hashCode()) * 31)) * 31;
        Long l = this.periodFrom;
        int hash2 = (hash + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.periodTo;
        return hash2 + (l2 != null ? l2.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkflowFilter)) {
            return false;
        }
        WorkflowFilter workflowFilter = (WorkflowFilter) obj;
        return this.state == workflowFilter.state && Intrinsics.areEqual(this.type, workflowFilter.type) && Intrinsics.areEqual(this.periodFrom, workflowFilter.periodFrom) && Intrinsics.areEqual(this.periodTo, workflowFilter.periodTo);
    }

    @Override
    public final String toString() {
        return "IDPointWorkflowFilter(state=" + this.state + ", type=" + this.type + ", periodFrom=" + this.periodFrom + ", periodTo=" + this.periodTo + ")";
    }
}
