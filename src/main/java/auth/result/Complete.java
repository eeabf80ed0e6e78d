/*
 * Authorization result carrying the authentication token, with value equality on the token and a
 * toString that prints it.
 */
package auth.result;

import kotlin.jvm.internal.Intrinsics;

public final class Complete implements AuthResult {
    public final String authenticationToken;

    public Complete(String str) {
        this.authenticationToken = str;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Complete) && Intrinsics.areEqual(this.authenticationToken, ((Complete) obj).authenticationToken);
    }

    @Override
    public final String toString() {
        return "Complete(authenticationToken=" + this.authenticationToken + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.authenticationToken;
        // A null token hashes to 0, which matches equals, where two null tokens compare equal.
        return str == null ? 0 : str.hashCode();
    }
}
