/*
 * Wraps a PhoneSubstep, such as PhoneInput or UnknownPhone, as a Step; equality and hash come from
 * the substep alone.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;

public final class Phone implements Step {
    public final PhoneSubstep substep;

    public Phone(PhoneSubstep phoneSubstep) {
        this.substep = phoneSubstep;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Phone) {
            if (Intrinsics.areEqual(this.substep, ((Phone) obj).substep)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Requires a non-null substep, because it is dereferenced here.
        return this.substep.hashCode();
    }

    public String toString() {
        return "Phone(substep=" + this.substep + ")";
    }
}
