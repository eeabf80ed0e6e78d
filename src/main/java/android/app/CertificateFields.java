/*
 * Holds parsed certificate attributes as a flat set of twelve nullable fields with no checks or
 * logic of its own. equals, hashCode and toString each walk all twelve in declaration order, so a
 * field added later has to be added to the constructor and all three methods to keep equality and
 * hashing in step.
 */
package android.app;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * subject and issuer are raw Maps and the usage fields raw Lists, so their key and element types
 * are not enforced by this class; callers must agree on them.
 */
public final class CertificateFields {

    /** Версия */
    public final Integer version;
    /** Серийный номер */
    public final String serial;
    /** Данные субъекта */
    public final Map subject;
    /** Дата начала срока действия */
    public final Long validityPeriodNotBefore;
    /** Дата окончания срока действия */
    public final Long validityPeriodNotAfter;
    /** Открытый ключ */
    public final String publicKey;
    /** Использование ключа */
    public final List keyUsage;
    /** Расширенное использование ключа */
    public final List enhancedKeyUsage;
    /** Данные издателя */
    public final Map issuer;
    /** Алгоритм подписи */
    public final String signatureAlgorithm;
    /** Дата начала действия закрытого ключа */
    public final Long privateKeyFrom;
    /** Дата окончания действия закрытого ключа */
    public final Long privateKeyTo;

    /**
     * Each argument is stored as given; the maps and lists are kept by reference, so changes made
     * through the caller's collections show in this object and in its hash.
     */
    public CertificateFields(final Integer version, final String serial, final Map subject,
                             final Long validity_period_not_before, final Long validity_period_not_after, final String public_key,
                             final List key_usage, final List enhanced_key_usage, final Map issuer,
                             final String signature_algorithm, final Long private_key_from, final Long private_key_to) {

        this.version = version;
        this.serial = serial;
        this.subject = subject;
        this.validityPeriodNotBefore = validity_period_not_before;
        this.validityPeriodNotAfter = validity_period_not_after;
        this.publicKey = public_key;
        this.keyUsage = key_usage;
        this.enhancedKeyUsage = enhanced_key_usage;
        this.issuer = issuer;
        this.signatureAlgorithm = signature_algorithm;
        this.privateKeyFrom = private_key_from;
        this.privateKeyTo = private_key_to;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CertificateFields)) return false;
        CertificateFields certificate_fields = (CertificateFields) other;
        // Comparison goes field by field through areEqual, null-safe on both sides; maps and lists
        // compare by their own equals, which for standard collections means by contents, with
        // order mattering for lists.
        if (!Intrinsics.areEqual(version, certificate_fields.version)) return false;
        if (!Intrinsics.areEqual(serial, certificate_fields.serial)) return false;
        if (!Intrinsics.areEqual(subject, certificate_fields.subject)) return false;
        if (!Intrinsics.areEqual(validityPeriodNotBefore, certificate_fields.validityPeriodNotBefore)) return false;
        if (!Intrinsics.areEqual(validityPeriodNotAfter, certificate_fields.validityPeriodNotAfter)) return false;
        if (!Intrinsics.areEqual(publicKey, certificate_fields.publicKey)) return false;
        // Two usage lists holding the same entries in a different order are unequal for standard
        // List implementations, which makes the whole object unequal.
        if (!Intrinsics.areEqual(keyUsage, certificate_fields.keyUsage)) return false;
        if (!Intrinsics.areEqual(enhancedKeyUsage, certificate_fields.enhancedKeyUsage)) return false;
        if (!Intrinsics.areEqual(issuer, certificate_fields.issuer)) return false;
        if (!Intrinsics.areEqual(signatureAlgorithm, certificate_fields.signatureAlgorithm)) return false;
        if (!Intrinsics.areEqual(privateKeyFrom, certificate_fields.privateKeyFrom)) return false;
        if (!Intrinsics.areEqual(privateKeyTo, certificate_fields.privateKeyTo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null version starts the hash at 0; each later field multiplies by 31 and adds its hash
        // or 0. Example: only serial "A" set gives 65 * 31^10, wrapping in int arithmetic.
        int my_hash = (version != null ? version.hashCode() : 0);
        my_hash = 31 * my_hash + (serial != null ? serial.hashCode() : 0);
        my_hash = 31 * my_hash + (subject != null ? subject.hashCode() : 0);
        // Long.hashCode is the value xor its upper 32 bits, so a small non-negative date like 5L
        // contributes 5.
        my_hash = 31 * my_hash + (validityPeriodNotBefore != null ? validityPeriodNotBefore.hashCode() : 0);
        my_hash = 31 * my_hash + (validityPeriodNotAfter != null ? validityPeriodNotAfter.hashCode() : 0);
        my_hash = 31 * my_hash + (publicKey != null ? publicKey.hashCode() : 0);
        // List hashes depend on element order, consistent with the equality check above.
        my_hash = 31 * my_hash + (keyUsage != null ? keyUsage.hashCode() : 0);
        my_hash = 31 * my_hash + (enhancedKeyUsage != null ? enhancedKeyUsage.hashCode() : 0);
        my_hash = 31 * my_hash + (issuer != null ? issuer.hashCode() : 0);
        my_hash = 31 * my_hash + (signatureAlgorithm != null ? signatureAlgorithm.hashCode() : 0);
        my_hash = 31 * my_hash + (privateKeyFrom != null ? privateKeyFrom.hashCode() : 0);
        my_hash = 31 * my_hash + (privateKeyTo != null ? privateKeyTo.hashCode() : 0);
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Nulls print as null and collections through their own toString, e.g. subject={k=v} for a
        // standard map.
        my_string_builder.append("IDPointCertificateFields(");
        my_string_builder.append("version="); my_string_builder.append(version); my_string_builder.append(", ");
        my_string_builder.append("serial="); my_string_builder.append(serial); my_string_builder.append(", ");
        my_string_builder.append("subject="); my_string_builder.append(subject); my_string_builder.append(", ");
        my_string_builder.append("validityPeriodNotBefore="); my_string_builder.append(validityPeriodNotBefore); my_string_builder.append(", ");
        my_string_builder.append("validityPeriodNotAfter="); my_string_builder.append(validityPeriodNotAfter); my_string_builder.append(", ");
        my_string_builder.append("publicKey="); my_string_builder.append(publicKey); my_string_builder.append(", ");
        my_string_builder.append("keyUsage="); my_string_builder.append(keyUsage); my_string_builder.append(", ");
        my_string_builder.append("enhancedKeyUsage="); my_string_builder.append(enhancedKeyUsage); my_string_builder.append(", ");
        my_string_builder.append("issuer="); my_string_builder.append(issuer); my_string_builder.append(", ");
        my_string_builder.append("signatureAlgorithm="); my_string_builder.append(signatureAlgorithm); my_string_builder.append(", ");
        my_string_builder.append("privateKeyFrom="); my_string_builder.append(privateKeyFrom); my_string_builder.append(", ");
        my_string_builder.append("privateKeyTo="); my_string_builder.append(privateKeyTo); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
