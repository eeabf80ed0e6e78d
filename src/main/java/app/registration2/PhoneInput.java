/*
 * PhoneSubstep whose phone number may be null; equality, hash and text output all come from that
 * one optional string.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class PhoneInput implements PhoneSubstep {
    public final String phoneNumber;

    public PhoneInput(String str) {
        this.phoneNumber = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof PhoneInput) {
            if (Intrinsics.areEqual(this.phoneNumber, ((PhoneInput) obj).phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        String str = this.phoneNumber;
        // A null number hashes to 0. equals treats two PhoneInput values with null numbers as
        // equal, and they also hash alike.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("PhoneInput(phoneNumber="), this.phoneNumber, ")");
    }
}
