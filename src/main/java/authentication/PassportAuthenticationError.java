/*
 * One reused error object, so its stack trace points at class initialization instead of the
 * failing call.
 */
package authentication;

/**
 * Authentication with the passport chip failed.
 */
public final class PassportAuthenticationError extends AuthenticationError {
    public static final PassportAuthenticationError INSTANCE = new PassportAuthenticationError();

    private PassportAuthenticationError() {
    }

    @Override
    public String getMessage() {
        return "PassportAuthenticationFailure";
    }

    /**
     * Returns exactly the getMessage text rather than Throwable's default, which adds the class
     * name.
     */
    @Override
    public String toString() {
        return "PassportAuthenticationFailure";
    }
}
