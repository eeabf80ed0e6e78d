/*
 * SigningState for the signing phase, holding its current SigningSubstep; two instances are equal
 * when their substeps are equal.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;
import signing.SigningSubstep;

@SuppressWarnings("unused")
public final class Signing implements SigningState {

    public final SigningSubstep substep;

    public Signing(SigningSubstep substep) {
        this.substep = substep;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Signing && Intrinsics.areEqual(substep, ((Signing) o).substep);
    }

    @Override
    public final int hashCode() {
        // Dereferences substep, so hashCode needs it non-null while equals tolerates null.
        return substep.hashCode();
    }

    @Override
    public final String toString() {
        return "Signing(substep=" + substep + ")";
    }
}
