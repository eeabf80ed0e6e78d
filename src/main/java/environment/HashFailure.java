package environment;

import authstate.AuthEvent;

/**
 * Published when the checksum of the environment could not be calculated.
 */
public final class HashFailure implements AuthEvent {
    public static final HashFailure INSTANCE = new HashFailure();

    private HashFailure() {
    }

    @Override
    public String toString() {
        return "HashFailure";
    }
}
