/*
 * Throws one shared Throwable, so its stack trace shows where the class was initialized, not where
 * it was thrown.
 */
package authentication;

/**
 * The user or the flow canceled the authentication.
 */
public final class AuthenticationCanceledError extends AuthenticationError {
    public static final AuthenticationCanceledError INSTANCE = new AuthenticationCanceledError();

    private AuthenticationCanceledError() {
    }

    @Override
    public String getMessage() {
        return "AuthenticationCanceled";
    }

    /**
     * Returns the same text as getMessage, without Throwable's default class-name prefix.
     */
    @Override
    public String toString() {
        return "AuthenticationCanceled";
    }
}
