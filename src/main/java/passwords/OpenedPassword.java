/*
 * Immutable result that pairs a password byte array with a needChangePassword flag, with
 * value-style equals, hashCode and toString.
 */
package passwords;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class OpenedPassword implements AuthResult {
    public final boolean needChangePassword;
    public final byte[] encryptedPassword;

    public OpenedPassword(byte[] encryptedPassword, boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenedPassword)) {
            return false;
        }
        OpenedPassword openedPassword = (OpenedPassword) obj;
        if (this.needChangePassword != openedPassword.needChangePassword) {
            return false;
        }
        // Intrinsics.areEqual uses the array's own equals, so the arrays are matched by reference,
        // not by content.
        return Intrinsics.areEqual(this.encryptedPassword, openedPassword.encryptedPassword);
    }

    @Override
    public final int hashCode() {
        // Example: true hashes as 1231, times 31 gives 38161, plus Arrays.hashCode of the bytes,
        // or 0 when the array is null.
        int hashCode = Boolean.hashCode(this.needChangePassword) * 31;
        byte[] bArr = this.encryptedPassword;
        return hashCode + (bArr == null ? 0 : Arrays.hashCode(bArr));
    }

    @Override
    public final String toString() {
        // Arrays.toString lists each byte, or gives null for a null array.
        String arrays = Arrays.toString(this.encryptedPassword);
        return "Opened(needChangePassword=" + this.needChangePassword + ", encryptedPassword=" + arrays + ")";
    }
}
