/*
 * PhoneSubstep carrying a phone number string; an instance equals another UnknownPhone exactly
 * when their numbers are equal under Intrinsics.areEqual.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class UnknownPhone implements PhoneSubstep {
    public final String phoneNumber;

    public UnknownPhone(String str) {
        this.phoneNumber = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof UnknownPhone) {
            if (Intrinsics.areEqual(this.phoneNumber, ((UnknownPhone) obj).phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Requires a non-null phoneNumber; the hash is then the string's own hash, which matches
        // equals.
        return this.phoneNumber.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("UnknownPhone(phoneNumber="), this.phoneNumber, ")");
    }
}
