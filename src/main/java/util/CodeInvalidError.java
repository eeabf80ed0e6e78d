/*
 * Single shared error for a wrong SMS code; with no state, Object's identity equals is enough to
 * match it.
 */
package util;

/**
 * The SMS code is wrong.
 */
public final class CodeInvalidError extends ErrorDetail {
    public static final CodeInvalidError INSTANCE = new CodeInvalidError();

    private CodeInvalidError() {
    }

    @Override
    public String getMessage() {
        return "CodeInvalid";
    }

    @Override
    public String toString() {
        return "CodeInvalid";
    }
}
