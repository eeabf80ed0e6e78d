/*
 * Error value named MissingMandatoryFields, normally shared through INSTANCE; every instance
 * equals every other and all hash to one constant, whatever message was passed in.
 */
package apdu;

import app.data.LoadError;

public final class MissingMandatoryFieldsError extends LoadError {
    public static final MissingMandatoryFieldsError INSTANCE = new MissingMandatoryFieldsError("MissingMandatoryFields");

    public MissingMandatoryFieldsError(String str) {
        super(str);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissingMandatoryFieldsError)) {
            return false;
        }
        // Any other MissingMandatoryFieldsError matches, even one built with a different message
        // string.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return 669273625;
    }

    @Override // java.lang.Object
    public String toString() {
        return "MissingMandatoryFields";
    }
}
