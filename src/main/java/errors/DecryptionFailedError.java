/*
 * A shared FlowError value for data that no key could decrypt, used through INSTANCE because the
 * constructor is private.
 */
package errors;

/**
 * No key could decrypt the data.
 */
public final class DecryptionFailedError extends FlowError {
    public static final DecryptionFailedError INSTANCE = new DecryptionFailedError();

    private DecryptionFailedError() {
    }

    @Override
    public String getMessage() {
        return "DecryptionFailed";
    }

    @Override
    public String toString() {
        return "DecryptionFailed";
    }
}
