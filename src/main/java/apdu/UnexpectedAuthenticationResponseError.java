/*
 * Error value named UnexpectedAuthenticationResponse, normally shared through INSTANCE; every
 * instance equals every other and all hash to one constant, whatever message the constructor
 * received.
 */
package apdu;

import app.data.LoadError;

public final class UnexpectedAuthenticationResponseError extends LoadError {
    public static final UnexpectedAuthenticationResponseError INSTANCE = new UnexpectedAuthenticationResponseError("UnexpectedAuthenticationResponse");

    public UnexpectedAuthenticationResponseError(String str) {
        super(str);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnexpectedAuthenticationResponseError)) {
            return false;
        }
        // Any other UnexpectedAuthenticationResponseError matches, even one built with a different
        // message string.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return 1072240311;
    }

    @Override // java.lang.Object
    public String toString() {
        return "UnexpectedAuthenticationResponse";
    }
}
