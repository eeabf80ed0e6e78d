/*
 * Error value that CallenoConnection reports only for reply error code 102.
 */
package calleno;

public final class InvalidAuthenticationError extends CallenoError {
    public static final InvalidAuthenticationError INVALID_AUTHENTICATION = new InvalidAuthenticationError("InvalidAuthentication");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality ignores the message and compares the class alone, in step with the fixed hash
        // code.
        return other instanceof InvalidAuthenticationError;
    }

    @Override
    public final int hashCode() {
        return 1151534279;
    }

    @Override
    public final String toString() {
        return "InvalidAuthentication";
    }

    public InvalidAuthenticationError(String message) {
        super(message);
    }
}
