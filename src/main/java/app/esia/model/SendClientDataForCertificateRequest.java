/*
 * EsiaCommand that carries client data as a raw Map for a certificate request. Equality, hash and
 * toString delegate to the map, and hashCode calls it directly, so it must not be null.
 */
package app.esia.model;

import app.coroutine.Intrinsics;
import java.util.Map;

public final class SendClientDataForCertificateRequest implements EsiaCommand {

    public final Map info;

    public SendClientDataForCertificateRequest(Map map) {
        this.info = map;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof SendClientDataForCertificateRequest) {
            return Intrinsics.areEqual(this.info, ((SendClientDataForCertificateRequest) obj).info);
        }
        return false;
    }

    public final int hashCode() {
        return this.info.hashCode();
    }

    public final String toString() {
        return "SendClientDataForCertificateRequest(info=" + this.info + ")";
    }
}
