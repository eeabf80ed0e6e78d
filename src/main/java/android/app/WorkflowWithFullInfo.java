/*
 * Pairs a workflow handle with its full information, with equality and hashing over both and an
 * IDPoint-labelled string.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class WorkflowWithFullInfo {

    /** Хендл процесса. */
    public final int handle;
    /** Полная информация о процессе. */
    public final WorkflowFullInfo fullInfo;

    public WorkflowWithFullInfo(final int handle, final WorkflowFullInfo full_info) {
        this.handle = handle;
        this.fullInfo = full_info;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkflowWithFullInfo)) return false;
        WorkflowWithFullInfo workflow_with_full_info = (WorkflowWithFullInfo) other;
        // Handles must match exactly before fullInfo is compared through its own equals.
        if (handle != workflow_with_full_info.handle) return false;
        if (!Intrinsics.areEqual(fullInfo, workflow_with_full_info.fullInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode(handle) is the handle itself, so e.g. handle 7 gives 7 * 31 +
        // fullInfo.hashCode(); fullInfo must be non-null here.
        int my_hash = Integer.hashCode(handle);
        my_hash = 31 * my_hash + fullInfo.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        my_string_builder.append("IDPointWorkflowWithFullInfo(");
        // Output example: IDPointWorkflowWithFullInfo(handle=7, fullInfo=...).
        my_string_builder.append("handle="); my_string_builder.append(handle); my_string_builder.append(", ");
        my_string_builder.append("fullInfo="); my_string_builder.append(fullInfo); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
