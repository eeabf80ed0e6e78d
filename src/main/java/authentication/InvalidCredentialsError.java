/*
 * A shared singleton Throwable: its stack trace comes from class initialization, so it does not
 * show where it was thrown.
 */
package authentication;

/**
 * The passport rejected the given access data.
 */
public final class InvalidCredentialsError extends AuthenticationError {
    public static final InvalidCredentialsError INSTANCE = new InvalidCredentialsError();

    private InvalidCredentialsError() {
    }

    @Override
    public String getMessage() {
        return "InvalidAuthenticationCredentials";
    }

    /**
     * Same text as getMessage; this replaces Throwable's default output, which starts with the
     * class name.
     */
    @Override
    public String toString() {
        return "InvalidAuthenticationCredentials";
    }
}
