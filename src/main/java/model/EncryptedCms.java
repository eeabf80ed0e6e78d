package model;

import java.util.Arrays;
import java.util.Objects;

/**
 * A certificate request signed as CMS, with the master key exported from the session for the new
 * key pair and the label of that key pair.
 */
public final class EncryptedCms {
    public final byte[] cms;
    public final byte[] masterKey;
    public final String label;

    public EncryptedCms(byte[] cms, byte[] masterKey, String label) {
        this.cms = cms;
        this.masterKey = masterKey;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EncryptedCms)) {
            return false;
        }
        EncryptedCms that = (EncryptedCms) other;
        return Arrays.equals(cms, that.cms) && Arrays.equals(masterKey, that.masterKey)
                && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return (Arrays.hashCode(cms) * 31 + Arrays.hashCode(masterKey)) * 31 + Objects.hashCode(label);
    }

    @Override
    public String toString() {
        return "EncryptedCms(cms=" + Arrays.toString(cms) + ", masterKey=" + Arrays.toString(masterKey)
                + ", label=" + label + ")";
    }
}
