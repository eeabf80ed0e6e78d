/*
 * Carries a phone number string as a PhoneSubstep; equality, hashing and text output all come from
 * that one field.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class AccountDeleted implements PhoneSubstep {
    public final String phoneNumber;

    public AccountDeleted(String str) {
        this.phoneNumber = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof AccountDeleted) {
            if (Intrinsics.areEqual(this.phoneNumber, ((AccountDeleted) obj).phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Needs a non-null phoneNumber, because a null value would throw NullPointerException
        // here.
        return this.phoneNumber.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("AccountDeleted(phoneNumber="), this.phoneNumber, ")");
    }
}
