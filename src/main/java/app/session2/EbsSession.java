/*
 * Immutable session variant identified only by its URL, with value equality, hashing and a
 * readable string form.
 */
package app.session2;

import kotlin.jvm.internal.Intrinsics;

public final class EbsSession implements SessionVariant {
    public final String sessionUrl;

    public EbsSession(String sessionUrl) {
        this.sessionUrl = sessionUrl;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EbsSession
        && Intrinsics.areEqual(sessionUrl, ((EbsSession) other).sessionUrl);
    }

    @Override
    public int hashCode() {
        // hashCode dereferences sessionUrl, so a null URL throws NullPointerException here,
        // although equals treats two nulls as equal.
        return sessionUrl.hashCode();
    }

    @Override
    public String toString() {
        return "EBSSession(sessionUrl=" + sessionUrl + ")";
    }
}
