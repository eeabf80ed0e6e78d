/*
 * ResultStatus case for a failed authorization that holds an error code, which may be null.
 * Equality, hashing and text all follow that single field.
 */
package app.esia.model;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class AuthorizationFailed implements ResultStatus {

    public final String esiaInvalidCode;

    public AuthorizationFailed(String str) {
        this.esiaInvalidCode = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof AuthorizationFailed) {
            return Intrinsics.areEqual(this.esiaInvalidCode, ((AuthorizationFailed) obj).esiaInvalidCode);
        }
        return false;
    }

    public final int hashCode() {
        // A null code hashes to 0, so two instances with null codes hash alike as well as compare
        // equal through Intrinsics.areEqual.
        String str = this.esiaInvalidCode;
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthorizationFailed(esiaInvalidCode=");
        return ConstraintUtils.appendAndGet(sb, this.esiaInvalidCode, ")");
    }
}
