/*
 * Error value named D087Malformed, normally shared through INSTANCE; every instance equals every
 * other and all hash to one constant, whatever message was passed in.
 */
package apdu;

import app.data.LoadError;

public final class D087MalformedError extends LoadError {
    public static final D087MalformedError INSTANCE = new D087MalformedError("d087Malformed");

    public D087MalformedError(String str) {
        super(str);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof D087MalformedError)) {
            return false;
        }
        // Any other D087MalformedError matches, even one built with a different message string.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return 300232355;
    }

    @Override // java.lang.Object
    public String toString() {
        return "D087Malformed";
    }
}
