/*
 * A shared FlowError value for a failed crypto operation; getMessage and toString both return
 * "CryptoFailed".
 */
package errors;

/**
 * A crypto operation failed.
 */
public final class CryptoFailedError extends FlowError {
    public static final CryptoFailedError INSTANCE = new CryptoFailedError();

    private CryptoFailedError() {
    }

    @Override
    public String getMessage() {
        return "CryptoFailed";
    }

    @Override
    public String toString() {
        return "CryptoFailed";
    }
}
