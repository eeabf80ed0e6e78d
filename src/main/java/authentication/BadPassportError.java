package authentication;

/**
 * The passport does not support biometric authentication or is damaged.
 */
public final class BadPassportError extends AuthenticationError {
    public static final BadPassportError INSTANCE = new BadPassportError();

    private BadPassportError() {
    }

    @Override
    public String getMessage() {
        return "BadPassport";
    }

    @Override
    public String toString() {
        return "BadPassport";
    }
}
