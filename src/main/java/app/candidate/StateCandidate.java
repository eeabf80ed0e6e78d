/*
 * Wraps one TokenRequestState as a FileRow with value semantics. Two candidates are equal when
 * RuntimeChecks.isEqual holds for their states, and the hash and text come from that state.
 */
package app.candidate;

import app.coroutine.RuntimeChecks;
import app.document2.TokenRequestState;

public final class StateCandidate implements FileRow {
    public final TokenRequestState state;

    public StateCandidate(TokenRequestState tokenRequestState) {
        this.state = tokenRequestState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StateCandidate) {
            TokenRequestState other = ((StateCandidate) obj).state;
            return RuntimeChecks.isEqual(this.state, other);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Dereferences state, so a candidate built with null throws NullPointerException here.
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "Candidate(state=" + this.state + ")";
    }
}
