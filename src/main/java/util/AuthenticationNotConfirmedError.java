/*
 * Single shared error for an unconfirmed remote identification; no equals override is needed,
 * since the private constructor leaves INSTANCE as the only object.
 */
package util;

/**
 * The remote identification was not confirmed.
 */
public final class AuthenticationNotConfirmedError extends ErrorDetail {
    public static final AuthenticationNotConfirmedError INSTANCE = new AuthenticationNotConfirmedError();

    private AuthenticationNotConfirmedError() {
    }

    @Override
    public String getMessage() {
        return "AuthenticationNotConfirmed";
    }

    @Override
    public String toString() {
        return "AuthenticationNotConfirmed";
    }
}
