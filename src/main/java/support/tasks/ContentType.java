/*
 * An immutable value for a content type's mime, charset and boundary, compared, hashed and printed
 * field by field.
 */
package support.tasks;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ContentType {

    public final String mime;

    public final String charset;

    public final String boundary;

    public ContentType(String str, String str2, String str3) {
        this.mime = str;
        this.charset = str2;
        this.boundary = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentType)) {
            return false;
        }
        ContentType other = (ContentType) obj;
        // The fields are compared in order with null-safe equality, so a null charset equals only
        // another null charset.
        if (!Intrinsics.areEqual(this.mime, other.mime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.charset, other.charset)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.boundary, other.boundary)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // mime is hashed without a null check, so it must be non-null here. charset and boundary
        // add 0 when null, with a multiply by 31 between steps.
        int hashCode = this.mime.hashCode() * 31;
        String str = this.charset;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.boundary;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The output starts with HttpHeaderContentType( and lists each field; appendAndGet adds
        // the boundary and the closing parenthesis.
        StringBuilder sb = new StringBuilder("HttpHeaderContentType(mime=");
        sb.append(this.mime);
        sb.append(", charset=");
        sb.append(this.charset);
        sb.append(", boundary=");
        return ConstraintUtils.appendAndGet(sb, this.boundary, ")");
    }
}
