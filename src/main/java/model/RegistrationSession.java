package model;

import java.util.Arrays;

/**
 * The registration server's session for a code request, known by its handle. Two sessions are
 * equal when their handles hold the same bytes.
 */
public final class RegistrationSession {
    public final byte[] sessionHandle;

    public RegistrationSession(byte[] sessionHandle) {
        this.sessionHandle = sessionHandle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof RegistrationSession && Arrays.equals(sessionHandle, ((RegistrationSession) other).sessionHandle);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(sessionHandle);
    }

    @Override
    public String toString() {
        return "RegistrationSession(sessionHandle=" + Arrays.toString(sessionHandle) + ")";
    }
}
