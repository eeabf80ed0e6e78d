/*
 * Reads the fields of a certificate signing request through native calls on the request pointer
 * taken from its NativeHandle. They are converted the same way as the certificate accessors: the
 * version made one-based, names through getX509Name, public key bytes through getBytesDescription
 * and usage strings split into lists.
 */
package iit.trustssl.x509;

import crypto.x509.X509ReqHandle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

import handles.NativeHandle;

public final class X509REQKt {
    private static final native int X509_REQ_get_version(long req);

    private static final native String X509_REQ_get_signatureAlgorithm(long req);

    private static final native String[] X509_REQ_get_subjectName(long req);

    private static final native byte[] X509_REQ_get_publicKeyValue(long req);

    private static final native String X509_REQ_get_key_usage(long req);

    private static final native String X509_REQ_get_ext_key_usage(long req);

    public static final int getVersion(X509ReqHandle req) {
        Intrinsics.checkNotNullParameter(req, "<this>");
        X509Util util = X509Util.INSTANCE;
        // The cast to NativeHandle throws ClassCastException if the handle is some other
        // X509ReqHandle; a native version of 0 is reported as 1.
        return X509_REQ_get_version(((NativeHandle) req).getReqPointer()) + 1;
    }

    public static final String getSignatureAlgorithm(X509ReqHandle req) {
        Intrinsics.checkNotNullParameter(req, "<this>");
        X509Util util = X509Util.INSTANCE;
        return X509_REQ_get_signatureAlgorithm(((NativeHandle) req).getReqPointer());
    }

    public static final List<X509NameNode> getSubject(X509ReqHandle req) {
        Intrinsics.checkNotNullParameter(req, "<this>");
        X509Util util = X509Util.INSTANCE;
        String[] subject = X509_REQ_get_subjectName(((NativeHandle) req).getReqPointer());
        // A null name array gives null, not an empty list.
        return subject != null ? X509_CommonKt.getX509Name(subject) : null;
    }

    public static final String getPublicKey(X509ReqHandle req) {
        Intrinsics.checkNotNullParameter(req, "<this>");
        X509Util util = X509Util.INSTANCE;
        byte[] publicKey = X509_REQ_get_publicKeyValue(((NativeHandle) req).getReqPointer());
        // Null public key bytes give null; otherwise the bytes are rendered by
        // getBytesDescription.
        return publicKey != null ? X509_CommonKt.getBytesDescription(publicKey) : null;
    }

    public static final List<String> getKeyUsage(X509ReqHandle req) {
        Intrinsics.checkNotNullParameter(req, "<this>");
        X509Util util = X509Util.INSTANCE;
        String usage = X509_REQ_get_key_usage(((NativeHandle) req).getReqPointer());
        // Split on comma plus space, so "Digital Signature, Non Repudiation" gives two entries and
        // a null string gives null; the extended usage below is split the same way.
        return usage != null ? StringsKt.split(usage, new String[]{", "}, false, 0) : null;
    }

    public static final List<String> getExtendedKeyUsage(X509ReqHandle req) {
        Intrinsics.checkNotNullParameter(req, "<this>");
        X509Util util = X509Util.INSTANCE;
        String usage = X509_REQ_get_ext_key_usage(((NativeHandle) req).getReqPointer());
        return usage != null ? StringsKt.split(usage, new String[]{", "}, false, 0) : null;
    }
}
