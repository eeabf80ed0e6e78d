package model;

import java.util.Arrays;

/**
 * Requisites for registering the crypto module with the registration server: the phone number
 * the code goes to, the client secret and challenge with their hash (sent hex-encoded), the
 * registration session handle, and the client token bytes stored once the code is confirmed.
 */
public final class CodeInfo {
    public final String phoneNumber;
    public final byte[] cs;
    public final byte[] cc;
    public final byte[] hash;
    public final byte[] sessionHandle;
    public final byte[] token;

    public CodeInfo(String phoneNumber, byte[] cs, byte[] cc, byte[] hash, byte[] sessionHandle, byte[] token) {
        this.phoneNumber = phoneNumber;
        this.cs = cs;
        this.cc = cc;
        this.hash = hash;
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
        return phoneNumber.equals(other.phoneNumber) && Arrays.equals(cs, other.cs) && Arrays.equals(cc, other.cc)
                && Arrays.equals(hash, other.hash) && Arrays.equals(sessionHandle, other.sessionHandle)
                && Arrays.equals(token, other.token);
    }

    @Override
    public int hashCode() {
        int result = phoneNumber.hashCode();
        result = result * 31 + Arrays.hashCode(cs);
        result = result * 31 + Arrays.hashCode(cc);
        result = result * 31 + Arrays.hashCode(hash);
        result = result * 31 + Arrays.hashCode(sessionHandle);
        return result * 31 + Arrays.hashCode(token);
    }

    @Override
    public String toString() {
        return "CodeInfo(phoneNumber=" + phoneNumber + ", sessionHandle=" + Arrays.toString(sessionHandle) + ")";
    }
}
