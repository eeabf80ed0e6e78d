/*
 * Pairs a workflow state with an optional timestamp as an immutable value that is compared and
 * hashed over both fields.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class DatedState {

    public final Long time;

    public final WorkflowState state;

    public DatedState(WorkflowState state, Long time) {
        this.state = state;
        this.time = time;
    }

    @Override
    public final int hashCode() {
        // state is dereferenced here, so hashing needs a non-null state, while a null time adds 0;
        // with time 5 the result is state.hashCode()*31 + 5.
        int hash = this.state.hashCode() * 31;
        Long l = this.time;
        return hash + (l == null ? 0 : l.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DatedState)) {
            return false;
        }
        DatedState datedState = (DatedState) obj;
        // Enums compare by identity, and Intrinsics.areEqual handles the nullable time.
        return this.state == datedState.state && Intrinsics.areEqual(this.time, datedState.time);
    }

    @Override
    public final String toString() {
        return "IDPointWorkflowDatedState(state=" + this.state + ", time=" + this.time + ")";
    }
}
