/*
 * Identification state for a rejected password, holding an optional Part that may be null.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.Part;

public final class PasswordInvalid implements IdentificationStepState {

    public final Part invalidPassword;

    public PasswordInvalid(Part invalidPassword) {
        this.invalidPassword = invalidPassword;
    }

    public boolean equals(Object other) {
        if (!(other instanceof PasswordInvalid)) {
            return false;
        } else {
            Part otherPassword = ((PasswordInvalid) other).invalidPassword;
            // Null-safe, so two states with no Part are equal.
            return Intrinsics.areEqual(this.invalidPassword, otherPassword);
        }
    }

    public int hashCode() {
        Part password = this.invalidPassword;

        int hash;
        // A null Part hashes to 0, keeping hashCode consistent with equals for the empty case.
        if (password == null) {
            hash = 0;
        } else {
            hash = password.hashCode();
        }

        return hash;
    }

    public String toString() {
        // Printed as "Password", not the class name.
        return "Password(invalidPassword=" + this.invalidPassword + ")";
    }
}
