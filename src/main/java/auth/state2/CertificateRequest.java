/*
 * Registration step for requesting a certificate, identified by its CertificateState substep.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;

public final class CertificateRequest implements RegistrationStep {

    public final CertificateState substep;

    public CertificateRequest(CertificateState substep) {
        this.substep = substep;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CertificateRequest)) {
            // Instances of other RegistrationStep types never compare equal, even with an equal
            // substep.
            return false;
        } else {
            CertificateState otherSubstep = ((CertificateRequest) other).substep;
            return Intrinsics.areEqual(this.substep, otherSubstep);
        }
    }

    public int hashCode() {
        // Hashing requires a non-null substep.
        return this.substep.hashCode();
    }

    public String toString() {
        // Prints the substep's own toString inside the label.
        return "CertificateRequest(substep=" + this.substep + ")";
    }
}
