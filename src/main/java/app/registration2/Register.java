/*
 * Command wrapping a RegisterAction, such as RegisterClient or SetOrganizationInfo, in a field
 * named subcommand; equality and hash follow that action.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;

public final class Register implements Command {
    public final RegisterAction subcommand;

    public Register(RegisterAction registerAction) {
        this.subcommand = registerAction;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Register) {
            if (Intrinsics.areEqual(this.subcommand, ((Register) obj).subcommand)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Needs a non-null subcommand, because it is dereferenced here.
        return this.subcommand.hashCode();
    }

    public String toString() {
        return "Register(subcommand=" + this.subcommand + ")";
    }
}
