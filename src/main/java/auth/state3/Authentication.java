/*
 * An event that holds one AuthenticationData value and is compared, hashed and printed through
 * that field alone.
 */
package auth.state3;

import app.document2.AuthenticationData;
import kotlin.jvm.internal.Intrinsics;

/**
 * Event wrapping authentication data. Two events are equal when their state values compare equal
 * under Intrinsics.areEqual.
 */
public final class Authentication implements AuthEvent {
    public final AuthenticationData state;

    public Authentication(AuthenticationData state) {
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        // Null or any other type yields false, because instanceof is false for null.
        if (!(other instanceof Authentication)) {
            return false;
        }
        AuthenticationData otherState = ((Authentication) other).state;
        // A null state on either side is compared without calling equals on it.
        return Intrinsics.areEqual(this.state, otherState);
    }

    @Override
    public final int hashCode() {
        return state.hashCode();
    }

    @Override
    public final String toString() {
        // The text form embeds the state's own toString.
        return "Authentication(state=" + state + ")";
    }
}
