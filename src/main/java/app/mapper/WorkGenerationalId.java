/*
 * An immutable key made of a work spec id and its generation. Two keys are equal only when both
 * parts match. hashCode combines both parts the same way, and toString prints them by name.
 */
package app.mapper;

import kotlin.jvm.internal.Intrinsics;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    /**
     * A null workSpecId fails here, so the hashCode below can call workSpecId.hashCode() without a
     * null guard.
     */
    public WorkGenerationalId(String workSpecId, int generation) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId workGenerationalId = (WorkGenerationalId) other;
        String str = workGenerationalId.workSpecId;
        if (!Intrinsics.areEqual(this.workSpecId, str)) {
            return false;
        }
        return this.generation == workGenerationalId.generation;
    }

    @Override
    public final int hashCode() {
        int result = this.workSpecId.hashCode();
        // The hash is 31 times the id hash plus the generation. For workSpecId "a" (hash 97) and
        // generation 2, that gives 97 * 31 + 2 = 3009.
        return Integer.hashCode(this.generation) + result * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WorkGenerationalId(workSpecId=");
        sb.append(this.workSpecId);
        sb.append(", generation=");
        String str = ")";
        sb.append(this.generation);
        sb.append(str);
        return sb.toString();
    }
}
