package auth.cloud;

import android.app.DatedState;

/**
 * Authentication confirmed; value is the dated state handed on to the success listener.
 */
public final class AuthSuccess implements AuthResult {
    public final DatedState value;

    public AuthSuccess(DatedState value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AuthSuccess && java.util.Objects.equals(value, ((AuthSuccess) obj).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return "AuthSuccess(value=" + value + ")";
    }
}
