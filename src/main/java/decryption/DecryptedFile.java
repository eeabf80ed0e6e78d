/*
 * Holds the bytes of a decrypted file as one AuthSession outcome, with hashing and text built from
 * the array contents.
 */
package decryption;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;

import java.util.Arrays;

public final class DecryptedFile implements AuthSession {
    public final byte[] decryptedFile;

    public DecryptedFile(final byte[] decryptedFile) {
        this.decryptedFile = decryptedFile;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof DecryptedFile) {
            final byte[] decryptedFile2 = ((DecryptedFile) o).decryptedFile;
            if (Intrinsics.areEqual(this.decryptedFile, decryptedFile2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the contents, so two wrappers of arrays with the same bytes get the same hash.
        return Arrays.hashCode(this.decryptedFile);
    }

    @Override
    public final String toString() {
        // The bytes are listed by Arrays.toString, each as its signed value.
        return ConstraintUtils.concatThree("Decrypted(decryptedFile=", Arrays.toString(this.decryptedFile), ")");
    }
}
