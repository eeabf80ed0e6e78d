/*
 * An event that holds a single command string, which drives its equality, hash and printed form.
 */
package auth.state3;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Ready implements AuthEvent {
    public final String command;

    public Ready(String command) {
        this.command = command;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Ready)) {
            return false;
        }
        String otherCommand = ((Ready) other).command;
        // Intrinsics.areEqual lets two null commands compare as equal.
        return Intrinsics.areEqual(this.command, otherCommand);
    }

    @Override
    public final int hashCode() {
        String command = this.command;
        // A null command hashes to 0, which matches equals for null commands.
        return command == null ? 0 : command.hashCode();
    }

    @Override
    public final String toString() {
        // Builds the text Ready(command=<command>) through the shared StringBuilder helper.
        return ConstraintUtils.appendAndGet(new StringBuilder("Ready(command="), this.command, ")");
    }
}
