/*
 * Registration step that holds an optional command string and is compared, hashed and printed by
 * it.
 */
package auth.state2;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ReadyCommand implements RegistrationStep {

    public final String command;

    public ReadyCommand(String command) {
        this.command = command;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ReadyCommand)) {
            return false;
        } else {
            String otherCommand = ((ReadyCommand) other).command;
            // Null-safe string comparison; a null command and an empty one are not equal.
            return Intrinsics.areEqual(this.command, otherCommand);
        }
    }

    public int hashCode() {
        String value = this.command;

        int hash;
        // A null command hashes to 0; a non-null one uses String.hashCode.
        if (value == null) {
            hash = 0;
        } else {
            hash = value.hashCode();
        }

        return hash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Ready(command=");
        // Printed as "Ready", with ConstraintUtils.appendAndGet adding the command and ")".
        return ConstraintUtils.appendAndGet(builder, command, ")");
    }
}
