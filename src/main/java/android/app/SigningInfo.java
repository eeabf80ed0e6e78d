/*
 * Bundles whether signing can be rejected, the path of the signed file and XML signature
 * parameters into an immutable value with matching equality, hash and text form.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class SigningInfo {
    public final boolean isRejectable;

    public final String signedFilePath;

    public final XmlDsigParams xmldsig;

    public SigningInfo(boolean isRejectable, String signedFilePath, XmlDsigParams xmldsig) {
        this.isRejectable = isRejectable;
        this.signedFilePath = signedFilePath;
        this.xmldsig = xmldsig;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SigningInfo)) {
            return false;
        }
        SigningInfo other = (SigningInfo)obj;
        // Fields are compared in declaration order and the first mismatch ends the check; the
        // nullable path and xmldsig go through Intrinsics.areEqual.
        if (this.isRejectable != other.isRejectable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.signedFilePath, other.signedFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmldsig, other.xmldsig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a rejectable value with null
        // path and xmldsig hashes to 1231*31*31 = 1182991.
        int hash = Boolean.hashCode(this.isRejectable) * 31;
        String path = this.signedFilePath;
        int hash2 = (hash + (path == null ? 0 : path.hashCode())) * 31;
        XmlDsigParams dsig = this.xmldsig;
        return hash2 + (dsig != null ? dsig.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "IDPointSigningInfo(isRejectable=" + this.isRejectable + ", signedFilePath=" + this.signedFilePath + ", xmldsig=" + this.xmldsig + ")";
    }
}
