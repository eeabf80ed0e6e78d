/*
 * Immutable result value holding a command string; its equality, hashing and text form are all
 * based on that one field.
 */
package app.result2;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

public final class Ready implements Outcome {
    public final String command;

    public Ready(String command) {
        this.command = command;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Ready) {
            String otherCommand = ((Ready) obj).command;
            if (Intrinsics.a(this.command, otherCommand)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on command directly, so an instance placed in a hashed collection needs a
        // non-null command.
        return this.command.hashCode();
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("Ready(command="), this.command, ")");
    }
}
