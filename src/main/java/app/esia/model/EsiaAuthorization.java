/*
 * CertificateEvent that wraps a ResultStatus substep. Equality, hash and text come from the
 * substep alone, and hashCode calls it directly, so the substep must not be null.
 */
package app.esia.model;

import app.coroutine.Intrinsics;

public final class EsiaAuthorization implements CertificateEvent {

    public final ResultStatus substep;

    public EsiaAuthorization(ResultStatus resultStatus) {
        this.substep = resultStatus;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof EsiaAuthorization) {
            return Intrinsics.areEqual(this.substep, ((EsiaAuthorization) obj).substep);
        }
        return false;
    }

    public final int hashCode() {
        return this.substep.hashCode();
    }

    public final String toString() {
        return "EsiaAuthorization(substep=" + this.substep + ")";
    }
}
