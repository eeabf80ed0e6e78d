package environment;

import authstate.AuthEvent;

/**
 * Published when the checksum of the environment differs from the one seen last time.
 */
public final class HashChanged implements AuthEvent {
    public static final HashChanged INSTANCE = new HashChanged();

    private HashChanged() {
    }

    @Override
    public String toString() {
        return "HashChanged";
    }
}
