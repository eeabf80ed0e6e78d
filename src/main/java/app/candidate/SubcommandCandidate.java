/*
 * Wraps a PasswordInput as a CandidateState whose identity is the subcommand alone, with equals,
 * hashCode and toString all derived from that single field.
 */
package app.candidate;

import kotlin.jvm.internal.Intrinsics;
import app.document2.PasswordInput;

/**
 * Value object: two candidates are equal when their subcommands are equal, compared through
 * Intrinsics.areEqual.
 */
public final class SubcommandCandidate implements CandidateState {
    public final PasswordInput subcommand;

    public SubcommandCandidate(PasswordInput passwordInput) {
        this.subcommand = passwordInput;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SubcommandCandidate) {
            PasswordInput other = ((SubcommandCandidate) obj).subcommand;
            return Intrinsics.areEqual(this.subcommand, other);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same field as equals, which keeps hashing consistent with equality for any two
        // candidates holding equal subcommands.
        return this.subcommand.hashCode();
    }

    @Override
    public final String toString() {
        return "Candidate(subcommand=" + this.subcommand + ")";
    }
}
