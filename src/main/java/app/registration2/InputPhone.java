/*
 * Command carrying a phone number string. Two InputPhone commands are equal when their numbers are
 * equal, and the hash is the number's hash.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class InputPhone implements Command {
    public final String phoneNumber;

    public InputPhone(String str) {
        this.phoneNumber = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof InputPhone) {
            if (Intrinsics.areEqual(this.phoneNumber, ((InputPhone) obj).phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Throws NullPointerException for a null phoneNumber, so any use that hashes this command
        // needs a number.
        return this.phoneNumber.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("InputPhone(phoneNumber="), this.phoneNumber, ")");
    }
}
