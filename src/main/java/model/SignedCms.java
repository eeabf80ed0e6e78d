package model;

import java.util.Arrays;
import java.util.Objects;

/**
 * A certificate request signed as CMS with an existing key pair, with the label of the key pair
 * that the request was created for, so the two can be matched later.
 */
public final class SignedCms {
    public final byte[] cms;
    public final String label;

    public SignedCms(byte[] cms, String label) {
        this.cms = cms;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SignedCms)) {
            return false;
        }
        SignedCms that = (SignedCms) other;
        return Arrays.equals(cms, that.cms) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(cms) * 31 + Objects.hashCode(label);
    }

    @Override
    public String toString() {
        return "SignedCms(cms=" + Arrays.toString(cms) + ", label=" + label + ")";
    }
}
