package util;

/**
 * The server did not accept the account's credentials (HTTP 401).
 */
public final class UnauthorizedError extends ErrorDetail {
    public static final UnauthorizedError INSTANCE = new UnauthorizedError();

    private UnauthorizedError() {
    }

    @Override
    public String getMessage() {
        return "Unauthorized";
    }

    @Override
    public String toString() {
        return "Unauthorized";
    }
}
