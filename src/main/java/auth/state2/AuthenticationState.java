/*
 * Registration step that wraps AuthenticationData and is compared, hashed and printed by that
 * single value.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.AuthenticationData;

public final class AuthenticationState implements RegistrationStep {

    public final AuthenticationData state;

    public AuthenticationState(AuthenticationData state) {
        this.state = state;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AuthenticationState)) {
            return false;
        } else {
            AuthenticationData otherState = ((AuthenticationState) other).state;
            return Intrinsics.areEqual(this.state, otherState);
        }
    }

    public int hashCode() {
        // Calls state.hashCode() directly, so hashing requires a non-null state.
        return this.state.hashCode();
    }

    public String toString() {
        // Printed under the label "Authentication", not the class name.
        return "Authentication(state=" + this.state + ")";
    }
}
