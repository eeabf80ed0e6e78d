/*
 * Wraps a CertificateRequestInfo as a GenerationResult value, so two instances are equal exactly
 * when their info values are equal, and toString prints it as InfoFetched(info=...).
 */
package idpoint.state;

import kotlin.jvm.internal.Intrinsics;

import android.app.CertificateRequestInfo;

/**
 * Equality goes through Intrinsics.areEqual on info, while hashCode calls info.hashCode directly.
 */
public final class InfoFetchedState implements GenerationResult {
    public final CertificateRequestInfo info;
    public InfoFetchedState(CertificateRequestInfo info) {
        this.info = info;
    }

    @Override
    public final boolean equals(Object object) {
        // A null argument or any other GenerationResult type fails this instanceof test, so
        // equality never reaches the info comparison for them.
        if (!(object instanceof InfoFetchedState)) {
            return false;
        }
        CertificateRequestInfo info = ((InfoFetchedState) object).info;
        if (!Intrinsics.areEqual(this.info, info)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.info.hashCode();
    }

    @Override
    public final String toString() {
        return "InfoFetched(info="+info+")";
    }
}
