/*
 * Shared error value for unavailable remote identification that carries no data; getMessage and
 * toString both return the constant name AuthenticationUnavailable.
 */
package util;

/**
 * Remote identification is not available.
 */
public final class AuthenticationUnavailableError extends ErrorDetail {
    public static final AuthenticationUnavailableError INSTANCE = new AuthenticationUnavailableError();

    private AuthenticationUnavailableError() {
    }

    @Override
    public String getMessage() {
        return "AuthenticationUnavailable";
    }

    @Override
    public String toString() {
        return "AuthenticationUnavailable";
    }
}
