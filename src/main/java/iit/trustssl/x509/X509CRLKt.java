/*
 * Reads two CRL fields through native calls on the pointer taken from its NativeHandle: the
 * authority key identifier, rendered by getBytesDescription, and the next-update time, converted
 * by getTimestamp.
 */
package iit.trustssl.x509;

import crypto.x509.X509CrlHandle;

import kotlin.jvm.internal.Intrinsics;

import handles.NativeHandle;

public final class X509CRLKt {
    private static final native byte[] X509_CRL_get_ext_authority_keyid(long crl);

    private static final native long X509_CRL_get0_nextUpdate(long crl);

    public static final String getAuthorityKeyIdentifier(X509CrlHandle crl) {
        Intrinsics.checkNotNullParameter(crl, "<this>");
        X509Util util = X509Util.INSTANCE;
        // The cast needs the CRL handle to also be a NativeHandle, or a ClassCastException is
        // thrown; a null key id gives null.
        byte[] keyId = X509_CRL_get_ext_authority_keyid(((NativeHandle) crl).getCrlPointer());
        return keyId != null ? X509_CommonKt.getBytesDescription(keyId) : null;
    }

    public static final Long getNextUpdate(X509CrlHandle crl) {
        Intrinsics.checkNotNullParameter(crl, "<this>");
        X509Util util = X509Util.INSTANCE;
        return X509_CommonKt.getTimestamp(X509_CRL_get0_nextUpdate(((NativeHandle) crl).getCrlPointer()));
    }
}
