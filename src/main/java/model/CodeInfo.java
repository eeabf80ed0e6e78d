package model;

import java.util.Arrays;

/**
 * What the registration server handed back for a code request: the phone number the code was
 * sent to, the registration session handle and the client token bytes to store once the code
 * has been confirmed.
 */
public final class CodeInfo {
    public final String phoneNumber;
    public final byte[] sessionHandle;
    public final byte[] token;

    public CodeInfo(String phoneNumber, byte[] sessionHandle, byte[] token) {
        this.phoneNumber = phoneNumber;
        this.sessionHandle = sessionHandle;
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CodeInfo)) {
            return false;
        }
        CodeInfo other = (CodeInfo) obj;
        return phoneNumber.equals(other.phoneNumber) && Arrays.equals(sessionHandle, other.sessionHandle) && Arrays.equals(token, other.token);
    }

    @Override
    public int hashCode() {
        return (phoneNumber.hashCode() * 31 + Arrays.hashCode(sessionHandle)) * 31 + Arrays.hashCode(token);
    }

    @Override
    public String toString() {
        return "CodeInfo(phoneNumber=" + phoneNumber + ", sessionHandle=" + Arrays.toString(sessionHandle) + ", token=" + Arrays.toString(token) + ")";
    }
}
