/*
 * Registration step for receiving a certificate, holding one CertificateRegistrationState substep
 * as its only data.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;

public final class CertificateReceiving implements RegistrationStep {

    public final CertificateRegistrationState substep;

    public CertificateReceiving(CertificateRegistrationState substep) {
        this.substep = substep;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CertificateReceiving)) {
            return false;
        } else {
            CertificateRegistrationState otherSubstep = ((CertificateReceiving) other).substep;
            // Two steps are equal when their substeps are equal, nulls included.
            return Intrinsics.areEqual(this.substep, otherSubstep);
        }
    }

    public int hashCode() {
        // Requires a non-null substep; otherwise the hash follows the substep's own hashCode.
        return this.substep.hashCode();
    }

    public String toString() {
        return "CertificateReceiving(substep=" + this.substep + ")";
    }
}
