/*
 * Describes a workflow's current state: a dated state plus optional state text, an optional error
 * and optional error text, compared and hashed by all four.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class WorkflowStateInfo {

    /** Состояние workflow */
    public final DatedState datedState;
    /** Доп. текстовое описание состояния */
    public final String stateMessage;
    /** Информация об ошибке */
    public final WorkflowError error;
    /** Доп. текстовое описание ошибки */
    public final String errorMessage;

    /**
     * Nothing is checked; datedState is dereferenced by hashCode, so hashing needs it non-null,
     * while the other three may be null.
     */
    public WorkflowStateInfo(final DatedState dated_state, final String state_message,
                             final WorkflowError error, final String error_message) {

        this.datedState = dated_state;
        this.stateMessage = state_message;
        this.error = error;
        this.errorMessage = error_message;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkflowStateInfo)) return false;
        WorkflowStateInfo state_info = (WorkflowStateInfo) other;
        if (!Intrinsics.areEqual(datedState, state_info.datedState)) return false;
        if (!Intrinsics.areEqual(stateMessage, state_info.stateMessage)) return false;
        // error is compared with != while the other fields use areEqual; two null errors count as
        // equal.
        if (error != state_info.error) return false;
        if (!Intrinsics.areEqual(errorMessage, state_info.errorMessage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int my_hash = datedState.hashCode();
        my_hash = 31 * my_hash + (stateMessage != null ? stateMessage.hashCode() : 0);
        // Unlike datedState, error is guarded, so a state without error puts 0 in that slot; e.g.
        // with all three optional fields null the hash is datedState.hashCode() * 31^3.
        my_hash = 31 * my_hash + (error != null ? error.hashCode() : 0);
        my_hash = 31 * my_hash + (errorMessage != null ? errorMessage.hashCode() : 0);
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Output example: IDPointWorkflowStateInfo(datedState=..., stateMessage=null, error=null,
        // errorMessage=null).
        my_string_builder.append("IDPointWorkflowStateInfo(");
        my_string_builder.append("datedState="); my_string_builder.append(datedState); my_string_builder.append(", ");
        my_string_builder.append("stateMessage="); my_string_builder.append(stateMessage); my_string_builder.append(", ");
        my_string_builder.append("error="); my_string_builder.append(error); my_string_builder.append(", ");
        my_string_builder.append("errorMessage="); my_string_builder.append(errorMessage); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
