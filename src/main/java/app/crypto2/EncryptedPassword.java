/*
 * Wraps the encrypted password bytes as a CryptoResult, with equals, hashCode and toString all
 * built on that one array.
 */
package app.crypto2;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;

import java.util.Arrays;

public final class EncryptedPassword implements CryptoResult {

    public final byte[] encryptedPassword;

    public EncryptedPassword(byte[] encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EncryptedPassword) {
            byte[] other = ((EncryptedPassword) obj).encryptedPassword;
            // Intrinsics.areEqual falls back to the array's own equals, which compares references,
            // so two instances are equal only when they share the same array or both hold null.
            if (Intrinsics.areEqual(this.encryptedPassword, other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        byte[] bytes = this.encryptedPassword;
        return bytes == null ? 0 : Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        String arrays = Arrays.toString(this.encryptedPassword);
        return ConstraintUtils.concatThree("Success(encryptedPassword=", arrays, ")");
    }
}
