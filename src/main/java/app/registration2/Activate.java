/*
 * Wraps an ActivateSubcommand as a Command. Two Activate values are equal exactly when their
 * subcommands are equal under Intrinsics.areEqual, which also counts two nulls as equal.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;

public final class Activate implements Command {
    public final ActivateSubcommand subcommand;

    public Activate(ActivateSubcommand activateSubcommand) {
        this.subcommand = activateSubcommand;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Activate) {
            if (Intrinsics.areEqual(this.subcommand, ((Activate) obj).subcommand)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Hashing needs a non-null subcommand, and the result is the subcommand's own hash.
        return this.subcommand.hashCode();
    }

    public String toString() {
        return "Activate(subcommand=" + this.subcommand + ")";
    }
}
