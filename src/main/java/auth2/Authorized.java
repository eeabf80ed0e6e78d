/*
 * Auth state carrying a token. Two instances are equal exactly when their tokens are equal,
 * hashCode follows the token, and toString prints the token.
 */
package auth2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class Authorized implements AuthState {
    public final String token;

    public Authorized(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Authorized) {
            String token = ((Authorized) o).token;
            if (Intrinsics.areEqual(this.token, token)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        // The token appears in full in the string form.
        return ConstraintUtils.appendAndGet(new StringBuilder("Authorized(token="), this.token, ")");
    }
}
