package util;

/**
 * The account's keys were deleted on the server (HTTP 401 with the code keys_deleted).
 */
public final class KeysDeletedError extends ErrorDetail {
    public static final KeysDeletedError INSTANCE = new KeysDeletedError();

    private KeysDeletedError() {
    }

    @Override
    public String getMessage() {
        return "KeysDeleted";
    }

    @Override
    public String toString() {
        return "KeysDeleted";
    }
}
