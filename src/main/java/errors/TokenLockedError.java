package errors;

/**
 * The token is locked after too many wrong PINs.
 */
public final class TokenLockedError extends FlowError {
    public static final TokenLockedError INSTANCE = new TokenLockedError();

    private TokenLockedError() {
    }

    @Override
    public String getMessage() {
        return "TokenLocked";
    }

    @Override
    public String toString() {
        return "TokenLocked";
    }
}
