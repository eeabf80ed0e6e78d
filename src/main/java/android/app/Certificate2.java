/*
 * Holds a certificate as raw bytes together with a keys label, with equality, hashing and an
 * IDPoint-labelled string form.
 */
package android.app;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class Certificate2 {

    /** Сертификат */
    public final byte[] certificate;
    /** Метка ключей */
    public final String keysLabel;

    public Certificate2(final byte[] certificate, final String keys_label) {
        // Only the byte array must be non-null and a null one throws at once; the label is stored
        // unchecked.
        Intrinsics.checkNotNullParameter(certificate, "certificate");
        this.certificate = certificate;
        this.keysLabel = keys_label;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof Certificate2)) return false;
        Certificate2 certificate = (Certificate2) other;
        // The arrays are compared with areEqual, which for arrays means the same array object, not
        // the same bytes.
        if (!Intrinsics.areEqual(this.certificate, certificate.certificate)) return false;
        if (!Intrinsics.areEqual(keysLabel, certificate.keysLabel)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is over the array contents, then the label with multiplier 31; keysLabel is
        // dereferenced, so hashing needs a non-null label.
        int my_hash = Arrays.hashCode(certificate);
        my_hash = 31 * my_hash + keysLabel.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Arrays.toString prints every byte, e.g. [48, -126, 1], so a long certificate makes a
        // long string.
        String certificate_hash = Arrays.toString(certificate);
        my_string_builder.append("IDPointCertificate(");
        my_string_builder.append("certificate="); my_string_builder.append(certificate_hash); my_string_builder.append(", ");
        my_string_builder.append("keysLabel="); my_string_builder.append(keysLabel); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
