/*
 * PhoneSubstep carrying a phone number string. Equality, hash and text output depend only on that
 * number, and an instance never equals another PhoneSubstep type that holds the same number.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class RegistrationUnavailable implements PhoneSubstep {
    public final String phoneNumber;

    public RegistrationUnavailable(String str) {
        this.phoneNumber = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof RegistrationUnavailable) {
            if (Intrinsics.areEqual(this.phoneNumber, ((RegistrationUnavailable) obj).phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Requires a non-null phoneNumber, which is dereferenced here.
        return this.phoneNumber.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("RegistrationUnavailable(phoneNumber="), this.phoneNumber, ")");
    }
}
