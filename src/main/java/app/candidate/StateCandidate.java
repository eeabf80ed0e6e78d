/*
 * Wraps a TokenRequestState as a FileRow whose equality and hash both depend only on that state,
 * so two candidates built from equal states are interchangeable.
 */
package app.candidate;

import kotlin.jvm.internal.Intrinsics;
import app.document2.TokenRequestState;

/**
 * Value object keyed on state alone; equals compares it through Intrinsics.areEqual.
 */
public final class StateCandidate implements FileRow {
    public final TokenRequestState state;

    public StateCandidate(TokenRequestState tokenRequestState) {
        this.state = tokenRequestState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StateCandidate) {
            TokenRequestState other = ((StateCandidate) obj).state;
            return Intrinsics.areEqual(this.state, other);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same field that equals compares, so equal candidates always produce equal
        // hash codes.
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "Candidate(state=" + this.state + ")";
    }
}
