/*
 * AuthResult for a failed attempt that keeps an optional esiaInvalidCode string. Equality, hashing
 * and printing each use that single field, and null is allowed throughout.
 */
package auth.state;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EsiaAuthorizationFailed implements AuthResult {
    public final String esiaInvalidCode;

    public EsiaAuthorizationFailed(String esiaInvalidCode) {
        this.esiaInvalidCode = esiaInvalidCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof EsiaAuthorizationFailed) {
            String otherCode = ((EsiaAuthorizationFailed) other).esiaInvalidCode;
            if (Intrinsics.areEqual(this.esiaInvalidCode, otherCode)) return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String code = this.esiaInvalidCode;
        // A null code hashes to 0, consistent with equals treating two null codes as equal, so all
        // null-code instances share one hash.
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EsiaAuthorizationFailed(esiaInvalidCode="), this.esiaInvalidCode, ")");
    }
}
