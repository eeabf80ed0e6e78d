/*
 * Step wrapping a RegistrationSubstep such as EsiaSession, ClientOrganizations or
 * EsiaAccessFailed; two Registration steps are equal when their substeps are equal.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;

public final class Registration implements Step {
    public final RegistrationSubstep substep;

    public Registration(RegistrationSubstep registrationSubstep) {
        this.substep = registrationSubstep;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Registration) {
            if (Intrinsics.areEqual(this.substep, ((Registration) obj).substep)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Hashing needs a non-null substep and returns the substep's own hash.
        return this.substep.hashCode();
    }

    public String toString() {
        return "Registration(substep=" + this.substep + ")";
    }
}
