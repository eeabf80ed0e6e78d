/*
 * Registration command carrying a password string, compared, hashed and printed by that string.
 */
package auth.state2;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Identify implements RegistrationCommand {

    public final String password;

    public Identify(String password) {
        this.password = password;
    }

    public boolean equals(Object other) {
        if (!(other instanceof Identify)) {
            return false;
        } else {
            String otherPassword = ((Identify) other).password;
            // Plain string equality, so case and whitespace count.
            return Intrinsics.areEqual(this.password, otherPassword);
        }
    }

    public int hashCode() {
        // Requires a non-null password; the hash is String.hashCode of it.
        return this.password.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Identify(password=");
        // The password text itself goes into the output through ConstraintUtils.appendAndGet,
        // followed by the closing ")".
        return ConstraintUtils.appendAndGet(builder, password, ")");
    }
}
