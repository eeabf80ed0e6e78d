/*
 * An AuthEvent carrying a single delayed flag; two events are equal exactly when their flags
 * match, and both the hash and the text form follow that same flag.
 */
package auth.state3;

public final class CertificateIssuing implements AuthEvent {
    public final boolean delayed;

    public CertificateIssuing(boolean delayed) {
        this.delayed = delayed;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CertificateIssuing)) {
            return false;
        }
        boolean otherDelayed = ((CertificateIssuing) other).delayed;
        return this.delayed == otherDelayed;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.delayed);
    }

    @Override
    public final String toString() {
        return "CertificateIssuing(delayed=" + this.delayed + ")";
    }
}
