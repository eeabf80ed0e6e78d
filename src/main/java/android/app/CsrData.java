package android.app;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * A certificate request made on the device: {@link #request} is its encoded bytes and
 * {@link #label} the label of the key it was made for ({@link #certificateLabel} is the same label
 * under the name the registration reads).
 */
public final class CsrData {

    public final byte[] request;
    public final String label;
    public final String certificateLabel;

    public CsrData(byte[] request, String label) {
        this.request = request;
        this.label = label;
        this.certificateLabel = label;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CsrData)) {
            return false;
        }
        CsrData that = (CsrData) other;
        return Arrays.equals(request, that.request) && Intrinsics.areEqual(label, that.label);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(request) * 31 + (label == null ? 0 : label.hashCode());
    }

    @Override
    public String toString() {
        return "CsrData(label=" + label + ')';
    }
}
