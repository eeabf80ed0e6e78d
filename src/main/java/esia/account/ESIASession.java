/*
 * Value holder that pairs a session URL with its identifier. Equality compares both strings
 * through the null-tolerant Intrinsics.areEqual, and the hash combines them so that equal pairs
 * give equal hashes.
 */
package esia.account;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * An ESIA session URL with its session identifier.
 */
public final class ESIASession {
    public final String sessionUrl;
    public final String sessionIdentifier;

    public ESIASession(String sessionUrl, String sessionIdentifier) {
        this.sessionUrl = sessionUrl;
        this.sessionIdentifier = sessionIdentifier;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ESIASession)) return false;
        ESIASession other = (ESIASession) obj;
        if (!Intrinsics.areEqual(this.sessionUrl, other.sessionUrl)) return false;
        return Intrinsics.areEqual(this.sessionIdentifier, other.sessionIdentifier);
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier combination. For example, a URL hash of 2 and an
        // identifier hash of 5 give 2*31+5 = 67, and swapping the two fields gives 5*31+2 = 157,
        // so field order matters.
        int result = this.sessionUrl.hashCode();
        result = (result * 31) + this.sessionIdentifier.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ESIASession(sessionUrl=");
        builder.append(this.sessionUrl);
        builder.append(", sessionIdentifier=");
        // The text is built as sessionUrl first and then sessionIdentifier, with the closing
        // parenthesis passed as the suffix.
        return ConstraintUtils.appendAndGet(builder, this.sessionIdentifier, ")");
    }
}
