/*
 * Request value holding one LoginAndPassword. Its equals, hashCode and toString all come from that
 * single field, so two instances built from equal credentials compare equal.
 */
package authorization;

import kotlin.jvm.internal.Intrinsics;

import app.model2.LoginAndPassword;

public final class Authorize implements AuthorizeRequest {
    public final LoginAndPassword loginAndPassword;

    public Authorize(LoginAndPassword loginAndPassword) {
        this.loginAndPassword = loginAndPassword;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Authorize) {
            LoginAndPassword other = ((Authorize) o).loginAndPassword;
            if (Intrinsics.areEqual(loginAndPassword, other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on the field directly, so a null loginAndPassword throws here even though
        // equals accepts null.
        return loginAndPassword.hashCode();
    }

    @Override
    public final String toString() {
        return "Authorize(loginAndPassword=" + loginAndPassword + ")";
    }
}
