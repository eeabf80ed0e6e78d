/*
 * One shared error instance, so its stack trace records class initialization rather than the throw
 * site.
 */
package authentication;

/**
 * The passport confirmation server could not be reached.
 */
public final class ConfirmationConnectionError extends AuthenticationError {
    public static final ConfirmationConnectionError INSTANCE = new ConfirmationConnectionError();

    private ConfirmationConnectionError() {
    }

    @Override
    public String getMessage() {
        return "ConfirmationConnectionFailed";
    }

    /**
     * Matches getMessage, so logs show only this name and not the class name before it.
     */
    @Override
    public String toString() {
        return "ConfirmationConnectionFailed";
    }
}
