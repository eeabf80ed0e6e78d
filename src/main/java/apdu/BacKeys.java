/*
 * Holds the encryption key and MAC key as two byte arrays with equality, hashing and printing over
 * both; equality delegates each array to Intrinsics.areEqual, while hashing reads array contents.
 */
package apdu;

import app.coroutine.Intrinsics;

import java.util.Arrays;

public final class BacKeys {
    public final byte[] encKey;
    public final byte[] macKey;

    public BacKeys(byte[] bArr, byte[] bArr2) {
        this.encKey = bArr;
        this.macKey = bArr2;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BacKeys)) {
            return false;
        }
        BacKeys bacKeys = (BacKeys) obj;
        if (!Intrinsics.areEqual(this.encKey, bacKeys.encKey) || !Intrinsics.areEqual(this.macKey, bacKeys.macKey)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Adds the MAC hash to 31 times the encryption hash, so swapping the two keys usually
        // changes the result.
        return Arrays.hashCode(this.macKey) + (Arrays.hashCode(this.encKey) * 31);
    }

    public String toString() {
        return "BAC_Keys(enc=" + Arrays.toString(this.encKey) + ", mac=" + Arrays.toString(this.macKey) + ")";
    }
}
