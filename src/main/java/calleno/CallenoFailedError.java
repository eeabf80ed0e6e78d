/*
 * Catch-all error value, used for timeouts, invalid responses, replies that are not JSON objects
 * or lack a token, and codes that are not mapped.
 */
package calleno;

public final class CallenoFailedError extends CallenoError {
    public static final CallenoFailedError CALLENO_FAILED = new CallenoFailedError("CallenoFailed");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any CallenoFailedError equals any other, in step with the constant hash code.
        return other instanceof CallenoFailedError;
    }

    @Override
    public final int hashCode() {
        return -1549593695;
    }

    @Override
    public final String toString() {
        return "CallenoFailed";
    }

    public CallenoFailedError(String message) {
        super(message);
    }
}
