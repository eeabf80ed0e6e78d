/*
 * RegisterAction holding a credentialsUrl string, so it can be wrapped in a Register command;
 * instances compare and hash by that string.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class RegisterClient implements RegisterAction {
    public final String credentialsUrl;

    public RegisterClient(String str) {
        this.credentialsUrl = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof RegisterClient) {
            if (Intrinsics.areEqual(this.credentialsUrl, ((RegisterClient) obj).credentialsUrl)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Throws NullPointerException for a null credentialsUrl; otherwise the hash equals the
        // string's own hash.
        return this.credentialsUrl.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("RegisterClient(credentialsUrl="), this.credentialsUrl, ")");
    }
}
