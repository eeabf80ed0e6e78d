/*
 * Value-style command that holds one command string and bases equality, hashing and its
 * Complete(...) text on that string alone.
 */
package command;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

public final class CompleteCommand implements ActionState {
    public final String command;

    public CompleteCommand(String command) {
        this.command = command;
    }

    @Override
    public final boolean equals(Object o) {
        // Two instances are equal exactly when their command strings match.
        if (o instanceof CompleteCommand) {
            String command = ((CompleteCommand) o).command;
            if (Intrinsics.areEqual(this.command, command)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.command.hashCode();
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("Complete(command="), this.command, ")");
    }
}
