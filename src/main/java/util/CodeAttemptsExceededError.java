/*
 * Error value for too many wrong SMS codes; it holds no fields, so one shared INSTANCE serves
 * every report of it.
 */
package util;

/**
 * Too many wrong SMS codes were entered.
 */
public final class CodeAttemptsExceededError extends ErrorDetail {
    public static final CodeAttemptsExceededError INSTANCE = new CodeAttemptsExceededError();

    private CodeAttemptsExceededError() {
    }

    @Override
    public String getMessage() {
        return "CodeAttemptsExceeded";
    }

    @Override
    public String toString() {
        return "CodeAttemptsExceeded";
    }
}
