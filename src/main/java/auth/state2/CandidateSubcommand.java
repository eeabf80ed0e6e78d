/*
 * Registration command wrapping a PasswordInput subcommand, compared, hashed and printed by that
 * value alone.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.PasswordInput;

public final class CandidateSubcommand implements RegistrationCommand {

    public final PasswordInput subcommand;

    public CandidateSubcommand(PasswordInput subcommand) {
        this.subcommand = subcommand;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CandidateSubcommand)) {
            return false;
        } else {
            PasswordInput otherSubcommand = ((CandidateSubcommand) other).subcommand;
            // Null-safe comparison through Intrinsics.areEqual; only CandidateSubcommand instances
            // can match.
            return Intrinsics.areEqual(this.subcommand, otherSubcommand);
        }
    }

    public int hashCode() {
        // Hashing requires a non-null subcommand.
        return this.subcommand.hashCode();
    }

    public String toString() {
        // Shares the "Candidate" label with CandidateState; the field name tells the two apart in
        // logs.
        return "Candidate(subcommand=" + this.subcommand + ")";
    }
}
