package authentication;

/**
 * The connection to the passport chip broke while reading.
 */
public final class PassportConnectionError extends AuthenticationError {
    public static final PassportConnectionError INSTANCE = new PassportConnectionError();

    private PassportConnectionError() {
    }

    @Override
    public String getMessage() {
        return "PassportConnectionFailed";
    }

    @Override
    public String toString() {
        return "PassportConnectionFailed";
    }
}
