/*
 * An immutable value holding a content disposition's parameter, name and filename, with equality,
 * hashing and toString based on those fields.
 */
package support.tasks;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDisposition {

    public final String parameter;

    public final String name;

    public final String filename;

    public ContentDisposition(String str, String str2, String str3) {
        this.parameter = str;
        this.name = str2;
        this.filename = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentDisposition)) {
            return false;
        }
        ContentDisposition other = (ContentDisposition) obj;
        // Fields are compared in order with null-safe equality, so two nulls match.
        if (!Intrinsics.areEqual(this.parameter, other.parameter)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filename, other.filename)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // parameter is hashed without a null check, so it must be non-null here. name and filename
        // add 0 when null, and the sum is multiplied by 31 at each step.
        int hashCode = this.parameter.hashCode() * 31;
        String str = this.name;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.filename;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The output starts with HttpHeaderContentDisposition( and lists each field, e.g.
        // parameter=form-data, name=file; appendAndGet adds filename and the closing parenthesis.
        StringBuilder sb = new StringBuilder("HttpHeaderContentDisposition(parameter=");
        sb.append(this.parameter);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", filename=");
        return ConstraintUtils.appendAndGet(sb, this.filename, ")");
    }
}
