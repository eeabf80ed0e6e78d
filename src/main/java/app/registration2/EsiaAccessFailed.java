/*
 * Records an optional esiaInvalidCode string as a RegistrationSubstep, with equality, hash and
 * text output all based on that field.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class EsiaAccessFailed implements RegistrationSubstep {
    public final String esiaInvalidCode;

    public EsiaAccessFailed(String str) {
        this.esiaInvalidCode = str;
    }

    public boolean equals(Object obj) {
        // A null code is allowed, and Intrinsics.areEqual makes two instances with null codes
        // equal.
        if (obj instanceof EsiaAccessFailed) {
            if (Intrinsics.areEqual(this.esiaInvalidCode, ((EsiaAccessFailed) obj).esiaInvalidCode)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        String str = this.esiaInvalidCode;
        // A null code maps to hash 0, which keeps hashCode consistent with equals for null codes.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EsiaAccessFailed(esiaInvalidCode="), this.esiaInvalidCode, ")");
    }
}
