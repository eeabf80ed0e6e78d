package auth.state2;

import app.coroutine.Checks;

/**
 * Auth state wrapping a certificate-request substep. Equality compares only the substep.
 */
public final class CertificateRequest implements AuthState {

    public final CustomerRow substep;

    public CertificateRequest(CustomerRow substep) {
        this.substep = substep;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CertificateRequest)) {
            return false;
        } else {
            CustomerRow otherSubstep = ((CertificateRequest) other).substep;
            return Checks.areEqual(this.substep, otherSubstep);
        }
    }

    /**
     * A null substep throws NullPointerException here, although toString accepts it.
     */
    public int hashCode() {
        return this.substep.hashCode();
    }

    public String toString() {
        return "CertificateRequest(substep=" + this.substep + ")";
    }
}
