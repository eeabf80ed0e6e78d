/*
 * Holds a certificate's file access with an optional ski string as a value type. Equality needs
 * both fields to be equal, and a null ski matches only another null.
 */
package crl.cache;

import app.flow.AssetFileAccess;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateResource {
    public final AssetFileAccess file;
    public final String ski;

    public CertificateResource(AssetFileAccess file, String str) {
        // A null file fails fast at construction, so file is never null afterwards and hashCode
        // can call it directly.
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.ski = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CertificateResource)) {
            return false;
        }
        CertificateResource certificateResource = (CertificateResource) obj;
        if (!Intrinsics.areEqual(this.file, certificateResource.file)) {
            return false;
        }
        return Intrinsics.areEqual(this.ski, certificateResource.ski);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the file hash plus the ski hash, and a null ski counts as 0.
        return (this.ski == null ? 0 : this.ski.hashCode()) + (this.file.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = this.ski;
        StringBuilder sb = new StringBuilder("CertificateResource(file=");
        sb.append(this.file);
        sb.append(", ski=");
        sb.append(str);
        sb.append(")");
        return sb.toString();
    }
}
