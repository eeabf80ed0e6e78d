package errors;

/**
 * The stored private key, seed or salt is missing.
 */
public final class KeysNotFoundError extends FlowError {
    public static final KeysNotFoundError INSTANCE = new KeysNotFoundError();

    private KeysNotFoundError() {
    }

    @Override
    public String getMessage() {
        return "KeysNotFound";
    }

    @Override
    public String toString() {
        return "KeysNotFound";
    }
}
