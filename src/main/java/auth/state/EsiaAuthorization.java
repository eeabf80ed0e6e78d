/*
 * Immutable AuthResult carrying one url string. Equality and hash use only the url, and toString
 * prints it inside EsiaAuthorization(url=...).
 */
package auth.state;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EsiaAuthorization implements AuthResult {
    public final String url;

    public EsiaAuthorization(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof EsiaAuthorization) {
            String otherUrl = ((EsiaAuthorization) other).url;
            if (Intrinsics.areEqual(this.url, otherUrl)) return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null url throws here, even though equals matches two null urls.
        return url.hashCode();
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EsiaAuthorization(url="), this.url, ")");
    }
}
