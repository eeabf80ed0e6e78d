/*
 * Pairs a certificate issuing status with the issued certificate bytes, which may be absent.
 */
package android.app;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateIssuing {

    /** Статус выпуска сертификата */
    public final CertificateStatus state;
    /** Сертификат в массиве байт; может быть null */
    public final byte[] certificate;

    public CertificateIssuing(final CertificateStatus state, final byte[] certificate) {
        this.state = state;
        this.certificate = certificate;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CertificateIssuing)) return false;
        CertificateIssuing velrilor = (CertificateIssuing) other;
        // state is compared by identity, certificate via areEqual, so two null certificates match
        // while two arrays match only when they are the same object.
        if (this.state != velrilor.state) return false;
        if (!Intrinsics.areEqual(this.certificate, velrilor.certificate)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // state is dereferenced, so hashing needs it non-null; a null certificate adds 0,
        // otherwise its content hash.
        int my_hash = state.hashCode();
        my_hash = 31 * my_hash + (certificate != null ? Arrays.hashCode(certificate) : 0);
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Arrays.toString yields the text null for a null array, so an absent certificate prints
        // as certificate=null.
        String certificate_string = Arrays.toString(certificate);
        my_string_builder.append("IDPointCertificateIssuing(");
        my_string_builder.append("state="); my_string_builder.append(state); my_string_builder.append(", ");
        my_string_builder.append("certificate="); my_string_builder.append(certificate_string); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
