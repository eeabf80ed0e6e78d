/*
 * Immutable authentication state that wraps one TokenRequestState and delegates equality and
 * hashing to it.
 */
package app.auth2;

import app.document2.TokenRequestState;
import kotlin.jvm.internal.Intrinsics;

public final class CandidateState implements AuthState {
    public final TokenRequestState candidateState;

    public CandidateState(final TokenRequestState candidateState) {
        this.candidateState = candidateState;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof CandidateState)) {
            return false;
        }
        TokenRequestState candidateState = ((CandidateState) (o)).candidateState;
        return Intrinsics.areEqual(this.candidateState, candidateState);
    }

    @Override
    public final int hashCode() {
        // A null candidateState throws NullPointerException here, while equals treats two nulls as
        // equal, so instances should be built with a non-null state.
        return this.candidateState.hashCode();
    }

    @Override
    public final String toString() {
        return "Candidate(state=" + this.candidateState + ")";
    }
}
