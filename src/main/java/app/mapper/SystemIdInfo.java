/*
 * An immutable value that ties a work spec id and its generation to an integer system id. equals
 * and hashCode both cover all three fields, so two instances match only when every field is equal.
 * toString lists the three values by name.
 */
package app.mapper;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SystemIdInfo {
    public final int systemId;
    public final String workSpecId;
    public final int generation;

    /**
     * The parameter order (generation, systemId, workSpecId) differs from the field order, so
     * callers must pass the values in the constructor's order. Only workSpecId is checked for
     * null.
     */
    public SystemIdInfo(int generation, int systemId, String workSpecId) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SystemIdInfo)) {
            return false;
        }
        SystemIdInfo systemIdInfo = (SystemIdInfo) other;
        String str = systemIdInfo.workSpecId;
        if (!Intrinsics.areEqual(this.workSpecId, str)) {
            return false;
        }
        if (this.generation != systemIdInfo.generation) {
            return false;
        }
        return this.systemId == systemIdInfo.systemId;
    }

    @Override
    public final int hashCode() {
        int result = this.workSpecId.hashCode();
        // The workSpecId hash times 31 and the generation are combined through
        // ConstraintUtils.hashCombine, then the systemId hash is added. The same three fields that
        // equals compares all feed into the hash.
        int hash = Integer.hashCode(this.systemId) + ConstraintUtils.hashCombine(this.generation, result * 31, 31);
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SystemIdInfo(workSpecId=");
        sb.append(this.workSpecId);
        sb.append(", generation=");
        sb.append(this.generation);
        sb.append(", systemId=");
        String str = ")";
        sb.append(this.systemId);
        sb.append(str);
        return sb.toString();
    }
}
