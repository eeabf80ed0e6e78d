package android.app;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * A secret key of one key pair: {@link #key} the key bytes and {@link #label} the key pair's id.
 * {@link #secretKey} and {@link #keyPairId} are the same values under the server's names.
 */
public final class SecretKeyEntry {

    public final byte[] key;
    public final String label;
    public final byte[] secretKey;
    public final String keyPairId;

    public SecretKeyEntry(byte[] key, String label) {
        this.key = key;
        this.label = label;
        this.secretKey = key;
        this.keyPairId = label;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecretKeyEntry)) {
            return false;
        }
        SecretKeyEntry that = (SecretKeyEntry) other;
        return Arrays.equals(key, that.key) && Intrinsics.areEqual(label, that.label);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key) * 31 + (label == null ? 0 : label.hashCode());
    }

    @Override
    public String toString() {
        return "SecretKeyEntry(label=" + label + ')';
    }
}
