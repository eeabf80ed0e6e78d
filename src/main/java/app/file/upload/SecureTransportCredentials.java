/*
 * Holds certificate bytes with an optional keys label and gives them content-based hashing and a
 * readable string form.
 */
package app.file.upload;

import app.coroutine.Intrinsics;

import app.anim.ConstraintUtils;

import java.util.Arrays;

public final class SecureTransportCredentials {
    public final byte[] certificate;
    public final String keysLabel;

    /**
     * certificate is checked for null while keysLabel may be null; the array is stored as given.
     */
    public SecureTransportCredentials(byte[] bArr, String str) {
        Intrinsics.checkArgument("certificate", bArr);
        this.certificate = bArr;
        this.keysLabel = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecureTransportCredentials)) {
            return false;
        }
        SecureTransportCredentials secureTransportCredentials = (SecureTransportCredentials) obj;
        return Intrinsics.areEqual(this.certificate, secureTransportCredentials.certificate) && Intrinsics.areEqual(this.keysLabel, secureTransportCredentials.keysLabel);
    }

    public final int hashCode() {
        // The certificate is hashed by content, and a null label counts as 0; for an empty
        // certificate and a null label this gives 1 * 31 + 0 = 31.
        return (this.keysLabel == null ? 0 : this.keysLabel.hashCode()) + (Arrays.hashCode(this.certificate) * 31);
    }

    public final String toString() {
        // Prints every certificate byte as a bracketed list of signed values.
        String arrays = Arrays.toString(this.certificate);
        return ConstraintUtils.appendAndGet(new StringBuilder("SecureTransportCredentials(certificate=").append(arrays).append(", keysLabel="), this.keysLabel, ")");
    }
}
