package auth.cloud;

import java.util.ArrayList;

/**
 * Authentication refused because the client's account lacks data; details lists what is missing.
 */
public final class AuthFailure implements AuthResult {
    public final ArrayList details;

    public AuthFailure(ArrayList details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AuthFailure && java.util.Objects.equals(details, ((AuthFailure) obj).details);
    }

    @Override
    public int hashCode() {
        return details == null ? 0 : details.hashCode();
    }

    @Override
    public String toString() {
        return "AuthFailure(details=" + details + ")";
    }
}
