/*
 * Error value named InvalidResponseChecksum, normally shared through INSTANCE; every instance
 * equals every other and all hash to one constant, whatever message the constructor received.
 */
package apdu;

import app.data.LoadError;

public final class InvalidResponseChecksumError extends LoadError {
    public static final InvalidResponseChecksumError INSTANCE = new InvalidResponseChecksumError("InvalidResponseChecksum");

    public InvalidResponseChecksumError(String str) {
        super(str);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidResponseChecksumError)) {
            return false;
        }
        // Any other InvalidResponseChecksumError matches, even one built with a different message
        // string.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return 2113500910;
    }

    @Override // java.lang.Object
    public String toString() {
        return "InvalidResponseChecksum";
    }
}
