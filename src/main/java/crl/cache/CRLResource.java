/*
 * Pairs a CRL's file access with an optional aki string as a value type. Equality needs both
 * fields to match, and a null aki matches only another null.
 */
package crl.cache;

import app.flow.AssetFileAccess;
import kotlin.jvm.internal.Intrinsics;

public final class CRLResource {
    public final AssetFileAccess file;
    public final String aki;

    public CRLResource(AssetFileAccess file, String str) {
        // A null file is rejected here, which is why hashCode calls file.hashCode without a check.
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.aki = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CRLResource)) {
            return false;
        }
        CRLResource crlResource = (CRLResource) obj;
        if (!Intrinsics.areEqual(this.file, crlResource.file)) {
            return false;
        }
        return Intrinsics.areEqual(this.aki, crlResource.aki);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the file hash plus the aki hash, and a null aki adds 0.
        return (this.aki == null ? 0 : this.aki.hashCode()) + (this.file.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = this.aki;
        StringBuilder sb = new StringBuilder("CRLResource(file=");
        sb.append(this.file);
        sb.append(", aki=");
        sb.append(str);
        sb.append(")");
        return sb.toString();
    }
}
