/*
 * CertificateEvent that wraps a PublishStatus substep. equals, hashCode and toString all follow
 * that substep, and hashCode requires it to be non-null.
 */
package app.esia.model;

import app.coroutine.Intrinsics;

public final class ClientData implements CertificateEvent {

    public final PublishStatus substep;

    public ClientData(PublishStatus publishStatus) {
        this.substep = publishStatus;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ClientData) {
            return Intrinsics.areEqual(this.substep, ((ClientData) obj).substep);
        }
        return false;
    }

    public final int hashCode() {
        return this.substep.hashCode();
    }

    public final String toString() {
        return "ClientData(substep=" + this.substep + ")";
    }
}
