/*
 * Throws a single shared instance; its stack trace is captured once, at class initialization, not
 * per throw.
 */
package authentication;

/**
 * The passport confirmation server failed while processing.
 */
public final class ConfirmationProcessError extends AuthenticationError {
    public static final ConfirmationProcessError INSTANCE = new ConfirmationProcessError();

    private ConfirmationProcessError() {
    }

    @Override
    public String getMessage() {
        return "ConfirmationProcessFailed";
    }

    /**
     * Returns getMessage's text instead of Throwable's default "class name: message" form.
     */
    @Override
    public String toString() {
        return "ConfirmationProcessFailed";
    }
}
