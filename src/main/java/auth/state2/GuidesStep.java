/*
 * Registration step for showing guides, holding an AuthenticationKind such as Viewing as its
 * substep.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;

public final class GuidesStep implements RegistrationStep {

    public final AuthenticationKind substep;

    public GuidesStep(AuthenticationKind substep) {
        this.substep = substep;
    }

    public boolean equals(Object other) {
        if (!(other instanceof GuidesStep)) {
            return false;
        } else {
            AuthenticationKind otherSubstep = ((GuidesStep) other).substep;
            // Equal when the substeps are equal, compared null-safely.
            return Intrinsics.areEqual(this.substep, otherSubstep);
        }
    }

    public int hashCode() {
        // Hashing requires a non-null substep.
        return this.substep.hashCode();
    }

    public String toString() {
        // Printed as "Guides", not the class name.
        return "Guides(substep=" + this.substep + ")";
    }
}
