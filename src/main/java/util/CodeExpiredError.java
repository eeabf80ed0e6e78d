/*
 * Shared, field-free error for an expired SMS code; its message and toString are the same constant
 * string.
 */
package util;

/**
 * The SMS code has expired.
 */
public final class CodeExpiredError extends ErrorDetail {
    public static final CodeExpiredError INSTANCE = new CodeExpiredError();

    private CodeExpiredError() {
    }

    @Override
    public String getMessage() {
        return "CodeExpired";
    }

    @Override
    public String toString() {
        return "CodeExpired";
    }
}
