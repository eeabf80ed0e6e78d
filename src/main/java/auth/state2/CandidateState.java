/*
 * Registration step wrapping a TokenRequestState, with equality and hashing taken from that state.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.TokenRequestState;

public final class CandidateState implements RegistrationStep {

    public final TokenRequestState state;

    public CandidateState(TokenRequestState state) {
        this.state = state;
    }

    public boolean equals(Object other) {
        if (!(other instanceof CandidateState)) {
            return false;
        } else {
            TokenRequestState otherState = ((CandidateState) other).state;
            return Intrinsics.areEqual(this.state, otherState);
        }
    }

    public int hashCode() {
        // Hashing requires a non-null state; equal states give equal hashes, as equals needs.
        return this.state.hashCode();
    }

    public String toString() {
        // CandidateSubcommand also prints under "Candidate", so the field name "state" tells the
        // two apart in output.
        return "Candidate(state=" + this.state + ")";
    }
}
