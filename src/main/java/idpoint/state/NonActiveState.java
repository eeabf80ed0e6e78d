/*
 * Holds a single IdpointState flag saying whether identification recovery is available. Two
 * instances are equal exactly when their flags match, and the hash and the text form follow the
 * same flag.
 */
package idpoint.state;

public final class NonActiveState implements IdpointState {
    public final boolean identificationRecoveryAvailable;
    public NonActiveState(boolean identificationRecoveryAvailable) {
        this.identificationRecoveryAvailable = identificationRecoveryAvailable;
    }

    @Override
    public final boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(object instanceof NonActiveState)) {
            return false;
        }
        boolean identificationRecoveryAvailable = ((NonActiveState) object).identificationRecoveryAvailable;
        if (this.identificationRecoveryAvailable != identificationRecoveryAvailable) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal states always hash
        // alike.
        return Boolean.hashCode(identificationRecoveryAvailable);
    }

    @Override
    public final String toString() {
        return "NonActive(identificationRecoveryAvailable="+identificationRecoveryAvailable+")";
    }
}
