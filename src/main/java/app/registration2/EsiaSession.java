/*
 * Wraps a sessionUrl string as a RegistrationSubstep; instances are equal, and hash, by that
 * string alone.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class EsiaSession implements RegistrationSubstep {
    public final String sessionUrl;

    public EsiaSession(String str) {
        this.sessionUrl = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof EsiaSession) {
            if (Intrinsics.areEqual(this.sessionUrl, ((EsiaSession) obj).sessionUrl)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Requires a non-null sessionUrl, since String.hashCode is called on it directly; the
        // result is exactly sessionUrl.hashCode().
        return this.sessionUrl.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EsiaSession(sessionUrl="), this.sessionUrl, ")");
    }
}
