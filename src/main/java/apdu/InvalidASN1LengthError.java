/*
 * Error value named InvalidASN1Length, normally shared through INSTANCE; every instance equals
 * every other and all hash to one constant, whatever message was passed in.
 */
package apdu;

import app.data.LoadError;

public final class InvalidASN1LengthError extends LoadError {
    public static final InvalidASN1LengthError INSTANCE = new InvalidASN1LengthError("InvalidASN1Length");

    public InvalidASN1LengthError(String str) {
        super(str);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidASN1LengthError)) {
            return false;
        }
        // Any other InvalidASN1LengthError matches, even one built with a different message
        // string.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return -186173627;
    }

    @Override // java.lang.Object
    public String toString() {
        return "InvalidASN1Length";
    }
}
