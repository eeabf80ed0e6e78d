/*
 * Describes one entry of a request form: its OrganizationField type, a non-null title, an editable
 * flag and a value that may be null and may change. Equality compares all four parts, the type by
 * reference and the rest by value. The hash folds the same four parts in order with a multiplier
 * of 31.
 */
package app.certificate.request;

import kotlin.jvm.internal.Intrinsics;
import app.hash.HashCodes;
import android.app.OrganizationField;

public final class FormField {
    public final OrganizationField type;
    public final String title;
    public final boolean editable;
    /**
     * The only mutable part, and it feeds both equals and hashCode. Changing it alters both
     * results, so a FormField should not be changed while it is held as a key in a hashed
     * collection.
     */
    public String value;

    public FormField(OrganizationField organizationField, String title, boolean editable, String value) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.type = organizationField;
        this.title = title;
        this.editable = editable;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormField)) {
            return false;
        }
        FormField formField = (FormField) obj;
        // The type is compared by reference.
        if (this.type != formField.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, formField.title) || this.editable != formField.editable || !Intrinsics.areEqual(this.value, formField.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int g = HashCodes.withBoolean(HashCodes.withString(this.type.hashCode() * 31, 31, this.title), 31, this.editable);
        String str = this.value;
        // A null value adds 0 to the hash.
        return g + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        OrganizationField organizationField = this.type;
        String str = this.title;
        boolean z = this.editable;
        String str2 = this.value;
        return "CertificateRequestField(type=" + organizationField + ", title=" + str + ", isEditable=" + z + ", value=" + str2 + ")";
    }
}
