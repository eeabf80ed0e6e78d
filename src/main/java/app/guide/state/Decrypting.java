/*
 * Value type for a loading state that is decrypting, identified only by its current substep. Two
 * instances are equal when their substeps are equal, and hashing and the text form come from the
 * substep.
 */
package app.guide.state;

import kotlin.jvm.internal.Intrinsics;

public final class Decrypting implements LoadingState {
    public final DecryptSubstep substep;

    public Decrypting(DecryptSubstep substep) {
        this.substep = substep;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Decrypting)) {
            return false;
        }
        DecryptSubstep otherSubstep = ((Decrypting) obj).substep;
        DecryptSubstep ownSubstep = this.substep;
        return Intrinsics.areEqual(ownSubstep, otherSubstep);
    }

    public final int hashCode() {
        return this.substep.hashCode();
    }

    public final String toString() {
        return "Decrypting(substep=" + this.substep + ')';
    }
}
