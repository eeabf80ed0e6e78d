/*
 * ActivationSubstep holding only a phone number string, compared and hashed by that string; unlike
 * ActivationCode, it carries no code, flag or session.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class PhoneConfirmation implements ActivationSubstep {
    public final String phoneNumber;

    public PhoneConfirmation(String str) {
        this.phoneNumber = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof PhoneConfirmation) {
            if (Intrinsics.areEqual(this.phoneNumber, ((PhoneConfirmation) obj).phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Requires a non-null phoneNumber, because a null value would throw here.
        return this.phoneNumber.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("PhoneConfirmation(phoneNumber="), this.phoneNumber, ")");
    }
}
