/*
 * Carries a certificate, a secret key and a keys label. Equality and hashing cover all three,
 * while toString prints the certificate bytes but replaces the secret key with a placeholder, so
 * this method never puts the key bytes into its output.
 */
package android.app;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateAndSecretKey {

    /** Сертификат. */
    public final byte[] certificate;
    /** Секретный ключ. */
    public final byte[] secretKey;
    /** Метка ключей. */
    public final String keysLabel;

    /**
     * Arrays are stored as given, without copies or null checks.
     */
    public CertificateAndSecretKey(final byte[] certificate, final byte[] secret_key, final String keys_label) {
        this.certificate = certificate;
        this.secretKey = secret_key;
        this.keysLabel = keys_label;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CertificateAndSecretKey)) return false;
        CertificateAndSecretKey certificate_and_secret_key = (CertificateAndSecretKey) other;
        // Both arrays use areEqual, so they match only when the very same array objects are held.
        if (!Intrinsics.areEqual(certificate, certificate_and_secret_key.certificate)) return false;
        if (!Intrinsics.areEqual(secretKey, certificate_and_secret_key.secretKey)) return false;
        if (!Intrinsics.areEqual(keysLabel, certificate_and_secret_key.keysLabel)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Content hashes of both arrays are combined with the label; Arrays.hashCode gives 0 for a
        // null array, but keysLabel must be non-null.
        int my_hash = Arrays.hashCode(certificate);
        my_hash = 31 * my_hash + Arrays.hashCode(secretKey);
        my_hash = 31 * my_hash + keysLabel.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        String certificate_hash = Arrays.toString(certificate);
        // Only presence of the key is shown: null prints null, any array prints <hidden>.
        String secret_key_hash = secretKey == null ? "null" : "<hidden>";
        my_string_builder.append("IDPointCertificateAndSecretKey(");
        my_string_builder.append("certificate="); my_string_builder.append(certificate_hash); my_string_builder.append(", ");
        my_string_builder.append("secretKey="); my_string_builder.append(secret_key_hash); my_string_builder.append(", ");
        my_string_builder.append("keysLabel="); my_string_builder.append(keysLabel); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
