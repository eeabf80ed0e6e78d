package app.document2;

import kotlin.jvm.internal.Intrinsics;

/**
 * The password step after the generated candidate was received: the user is asked to confirm
 * that {@link #candidate} has been saved.
 */
public final class PasswordConfirmation implements TokenRequestState {

    public final String candidate;

    public PasswordConfirmation(String candidate) {
        this.candidate = candidate;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PasswordConfirmation && Intrinsics.areEqual(candidate, ((PasswordConfirmation) other).candidate);
    }

    @Override
    public int hashCode() {
        return candidate == null ? 0 : candidate.hashCode();
    }

    @Override
    public String toString() {
        return "PasswordConfirmation(candidate=<hidden>)";
    }
}
