/*
 * Same shape as OpenedPassword but implementing TokenResult: a flag and a byte array, compared,
 * hashed and printed as a value.
 */
package passwords;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class OpenedPasswordAlt implements TokenResult {
    public final boolean needChangePassword;
    public final byte[] encryptedPassword;

    public OpenedPasswordAlt(byte[] encryptedPassword, boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenedPasswordAlt)) {
            return false;
        }
        OpenedPasswordAlt openedPasswordAlt = (OpenedPasswordAlt) obj;
        if (this.needChangePassword != openedPasswordAlt.needChangePassword) {
            return false;
        }
        // The arrays are compared by reference through their inherited equals, so equal bytes in
        // two separate arrays make the objects unequal.
        return Intrinsics.areEqual(this.encryptedPassword, openedPasswordAlt.encryptedPassword);
    }

    @Override
    public final int hashCode() {
        // false hashes as 1237, times 31 gives 38347, and the content hash of the array, or 0 for
        // null, is added to it.
        int hashCode = Boolean.hashCode(this.needChangePassword) * 31;
        byte[] bArr = this.encryptedPassword;
        return hashCode + (bArr == null ? 0 : Arrays.hashCode(bArr));
    }

    @Override
    public final String toString() {
        // The printed name is Opened, as in OpenedPassword.
        String arrays = Arrays.toString(this.encryptedPassword);
        return "Opened(needChangePassword=" + this.needChangePassword + ", encryptedPassword=" + arrays + ")";
    }
}
