/*
 * Immutable authentication state that wraps one AuthenticationData and delegates equality and
 * hashing to that data.
 */
package app.auth2;

import app.document2.AuthenticationData;
import kotlin.jvm.internal.Intrinsics;

/**
 * Authentication state holding its {@link AuthenticationData}.
 */
public final class Authentication implements AuthState {
    public final AuthenticationData authState;

    public Authentication(final AuthenticationData authState) {
        this.authState = authState;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof Authentication)) {
            return false;
        }
        AuthenticationData authenticationData = ((Authentication) (o)).authState;
        return Intrinsics.areEqual(this.authState, authenticationData);
    }

    @Override
    public final int hashCode() {
        // Unlike equals, which treats two nulls as equal, this dereferences authState directly, so
        // a null authState throws NullPointerException here.
        return this.authState.hashCode();
    }

    @Override
    public final String toString() {
        // The printed label is state, not the field name authState.
        return "Authentication(state=" + this.authState + ")";
    }
}
