/*
 * Carries the password candidate as the successful outcome of candidate preparation, with value
 * equality on the candidate string.
 */
package auth.change;

import kotlin.jvm.internal.Intrinsics;

public final class Ready implements AuthFlow {
    public final String candidate;

    public Ready(String str) {
        this.candidate = str;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Ready) && Intrinsics.areEqual(this.candidate, ((Ready) obj).candidate);
    }

    @Override
    public final int hashCode() {
        String str = this.candidate;
        // A null candidate hashes to 0, which matches equals, where two null candidates compare
        // equal.
        return str == null ? 0 : str.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(candidate=" + this.candidate + ")";
    }
}
