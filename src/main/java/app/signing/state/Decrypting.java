/*
 * SigningState for the decrypt phase, holding its current DecryptSubstep; two instances are equal
 * when their substeps are equal.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;
import app.guide.state.DecryptSubstep;

@SuppressWarnings("unused")
public final class Decrypting implements SigningState {

    public final DecryptSubstep substep;

    public Decrypting(DecryptSubstep substep) {
        this.substep = substep;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Decrypting && Intrinsics.areEqual(substep, ((Decrypting) o).substep);
    }

    @Override
    public final int hashCode() {
        // Dereferences substep, so hashCode needs it non-null while equals tolerates null.
        return substep.hashCode();
    }

    @Override
    public final String toString() {
        return "Decrypting(substep=" + substep + ")";
    }
}
