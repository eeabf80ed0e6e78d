/*
 * Registration step that holds one delayed flag and is compared and hashed by it.
 */
package auth.state2;

public final class CertificateIssuing implements RegistrationStep {

    public final boolean delayed;

    public CertificateIssuing(boolean delayed) {
        this.delayed = delayed;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CertificateIssuing)) {
            return false;
        } else {
            return this.delayed == ((CertificateIssuing) other).delayed;
        }
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two possible steps
        // always hash differently.
        return Boolean.hashCode(this.delayed);
    }

    public String toString() {
        return "CertificateIssuing(delayed=" + this.delayed + ")";
    }
}
