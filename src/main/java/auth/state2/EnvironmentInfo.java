/*
 * Identification state carrying one environment string, compared, hashed and printed by that
 * string.
 */
package auth.state2;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EnvironmentInfo implements IdentificationStepState {

    public final String info;

    public EnvironmentInfo(String info) {
        this.info = info;
    }

    public boolean equals(Object other) {
        if (!(other instanceof EnvironmentInfo)) {
            return false;
        } else {
            String otherInfo = ((EnvironmentInfo) other).info;
            // String equality through Intrinsics.areEqual, so matching text in different String
            // objects counts as equal.
            return Intrinsics.areEqual(this.info, otherInfo);
        }
    }

    public int hashCode() {
        // Requires non-null info; the hash is String.hashCode of the text.
        return this.info.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EnvironmentInfo(info=");
        // ConstraintUtils.appendAndGet receives the builder, the text and the closing ")" to
        // finish the output.
        return ConstraintUtils.appendAndGet(builder, info, ")");
    }
}
