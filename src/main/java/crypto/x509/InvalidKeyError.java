/*
 * Error for an invalid PKey object, with a shared INVALID_KEY instance. All instances are equal
 * and share one constant hash code, whatever their message.
 */
package crypto.x509;

public final class InvalidKeyError extends Error {
    public static final InvalidKeyError INVALID_KEY = new InvalidKeyError("PKey-object is invalid");

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof InvalidKeyError);
    }

    @Override
    public final int hashCode() {
        return 1591950527;
    }

    @Override
    public final String toString() {
        return "PKeyInvalid";
    }

    public InvalidKeyError(String message) {
        super(message);
    }
}
