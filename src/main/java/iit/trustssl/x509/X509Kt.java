/*
 * Exposes the fields and extensions of a certificate as Java values; each accessor takes the
 * native handle from the X509Object and makes one native call. Raw bytes such as the serial,
 * public key and key identifiers go through getBytesDescription, name arrays through getX509Name
 * and native times through getTimestamp. Comma-joined usage strings are split into lists. Where
 * the native result is an array or string, a null from the native side comes back as null rather
 * than an empty value.
 */
package iit.trustssl.x509;

import crypto.x509.X509Object;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

public final class X509Kt {
    private static final native int X509_get_version(long x509);

    private static final native byte[] X509_get0_serialNumber(long x509);

    private static final native String X509_get_signatureAlgorithm(long x509);

    private static final native String[] X509_get_issuer_name(long x509);

    private static final native long X509_get0_notBefore(long x509);

    private static final native long X509_get0_notAfter(long x509);

    private static final native String[] X509_get_subject_name(long x509);

    private static final native byte[] X509_get_PUBKEY_Value(long x509);

    private static final native long X509_get_privateKeyFrom(long x509);

    private static final native long X509_get_privateKeyTo(long x509);

    private static final native String X509_get_key_usage(long x509);

    private static final native String X509_get_ext_key_usage(long x509);

    private static final native byte[] X509_get0_subject_key_id(long x509);

    private static final native byte[] X509_get_ext_authority_keyid(long x509);

    private static final native String[] X509_get_ext_aia(long x509);

    private static final native String[] X509_get_ext_cdp(long x509);

    private static final native int X509_check_ca(long x509);

    private static final native boolean X509_issuer_subject_name_cmp(long x509);

    public static final int getVersion(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        // Reading X509Util.INSTANCE initializes that class before the native call; the same line
        // recurs in most accessors here.
        X509Util util = X509Util.INSTANCE;
        // The native version is zero-based, so a stored 2 is reported as version 3.
        return X509_get_version(x509.getHandle()) + 1;
    }

    public static final String getSerialNumber(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        byte[] serial = X509_get0_serialNumber(x509.getHandle());
        return serial != null ? X509_CommonKt.getBytesDescription(serial) : null;
    }

    public static final String getSignatureAlgorithm(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        // Unlike most accessors here, this one does not touch X509Util.INSTANCE and returns the
        // native string unchanged.
        return X509_get_signatureAlgorithm(x509.getHandle());
    }

    public static final List<X509NameNode> getIssuer(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        String[] issuer = X509_get_issuer_name(x509.getHandle());
        // getX509Name turns the native string array into X509NameNode entries; a null array gives
        // null rather than an empty list.
        return issuer != null ? X509_CommonKt.getX509Name(issuer) : null;
    }

    public static final Long getNotBefore(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        // The native time value is passed to getTimestamp unchanged; notAfter and the private key
        // period below use the same conversion.
        return X509_CommonKt.getTimestamp(X509_get0_notBefore(x509.getHandle()));
    }

    public static final Long getNotAfter(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        return X509_CommonKt.getTimestamp(X509_get0_notAfter(x509.getHandle()));
    }

    public static final List<X509NameNode> getSubject(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        String[] subject = X509_get_subject_name(x509.getHandle());
        return subject != null ? X509_CommonKt.getX509Name(subject) : null;
    }

    public static final String getPublicKey(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        byte[] publicKey = X509_get_PUBKEY_Value(x509.getHandle());
        return publicKey != null ? X509_CommonKt.getBytesDescription(publicKey) : null;
    }

    public static final Long getPrivateKeyFrom(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        // The start and end of the private key period come from separate native calls and are
        // converted like notBefore and notAfter.
        return X509_CommonKt.getTimestamp(X509_get_privateKeyFrom(x509.getHandle()));
    }

    public static final Long getPrivateKeyTo(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        return X509_CommonKt.getTimestamp(X509_get_privateKeyTo(x509.getHandle()));
    }

    public static final List<String> getKeyUsage(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        String usage = X509_get_key_usage(x509.getHandle());
        // Splitting on comma plus space with no limit turns "Digital Signature, Key Encipherment"
        // into two entries; a value without that separator becomes a one-entry list.
        return usage != null ? StringsKt.split(usage, new String[]{", "}, false, 0) : null;
    }

    public static final List<String> getExtendedKeyUsage(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        String usage = X509_get_ext_key_usage(x509.getHandle());
        return usage != null ? StringsKt.split(usage, new String[]{", "}, false, 0) : null;
    }

    public static final String getSubjectKeyId(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        byte[] keyId = X509_get0_subject_key_id(x509.getHandle());
        return keyId != null ? X509_CommonKt.getBytesDescription(keyId) : null;
    }

    public static final String getAuthorityKeyIdentifier(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        byte[] keyId = X509_get_ext_authority_keyid(x509.getHandle());
        return keyId != null ? X509_CommonKt.getBytesDescription(keyId) : null;
    }

    public static final List<String> getAuthorityCertificateLocations(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        String[] locations = X509_get_ext_aia(x509.getHandle());
        // The native string array is turned into a list in the same order; a null array gives
        // null.
        return locations != null ? ArraysKt.toList(locations) : null;
    }

    public static final List<String> getCrlDistributionPoints(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        String[] points = X509_get_ext_cdp(x509.getHandle());
        return points != null ? ArraysKt.toList(points) : null;
    }

    public static final boolean isCA(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        // Only a positive native result counts as a CA; zero and negative values both give false.
        return X509_check_ca(x509.getHandle()) > 0;
    }

    public static final boolean isSelfIssued(X509Object x509) {
        Intrinsics.checkNotNullParameter(x509, "<this>");
        X509Util util = X509Util.INSTANCE;
        // The native boolean is returned as is; no name comparison is done on the Java side.
        return X509_issuer_subject_name_cmp(x509.getHandle());
    }
}
