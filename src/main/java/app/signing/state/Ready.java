/*
 * SigningState carrying an optional command; equality and hashing depend only on command.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

@SuppressWarnings("unused")
public final class Ready implements SigningState {

    public final String command;

    public Ready(String command) {
        this.command = command;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity shortcut; otherwise a null command equals only another null command.
        if (this != o) {
            return (o instanceof Ready) && Intrinsics.areEqual(command, ((Ready) o).command);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fixed false term adds 1237 * 31, so a null command hashes to 38347.
        return Boolean.hashCode(false) * 31 + ((command == null) ? 0 : command.hashCode());
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("Ready(successfully=false, command="), command, ")");
    }
}
