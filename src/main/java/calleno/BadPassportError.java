/*
 * Error value that CallenoConnection reports for reply error codes 101 and 103 to 109, shared as
 * BAD_PASSPORT.
 */
package calleno;

public final class BadPassportError extends CallenoError {
    public static final BadPassportError BAD_PASSPORT = new BadPassportError("BadPassport");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality looks at the class alone, which matches the fixed hash code, so any two
        // instances compare equal.
        return other instanceof BadPassportError;
    }

    @Override
    public final int hashCode() {
        return -98112081;
    }

    @Override
    public final String toString() {
        return "BadPassport";
    }

    public BadPassportError(String message) {
        super(message);
    }
}
