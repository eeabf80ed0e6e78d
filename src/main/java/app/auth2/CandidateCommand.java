/*
 * Immutable authentication event that carries one PasswordInput and is compared by value through
 * that input's equals and hashCode.
 */
package app.auth2;

import app.document2.PasswordInput;
import kotlin.jvm.internal.Intrinsics;

public final class CandidateCommand implements AuthEvent {
    public final PasswordInput command;

    public CandidateCommand(final PasswordInput command) {
        this.command = command;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof CandidateCommand)) {
            return false;
        }
        PasswordInput passwordInput = ((CandidateCommand) (o)).command;
        return Intrinsics.areEqual(this.command, passwordInput);
    }

    @Override
    public final int hashCode() {
        return this.command.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the prefix Candidate, the same prefix CandidateState uses, so log lines tell the
        // two apart only by command= versus state=.
        return "Candidate(command=" + this.command + ")";
    }
}
