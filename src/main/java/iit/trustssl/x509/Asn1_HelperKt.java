/*
 * Converts between a dotted OID string and its DER encoding through two native calls.
 */
package iit.trustssl.x509;

import kotlin.jvm.internal.Intrinsics;

public final class Asn1_HelperKt {
    public static final byte[] getObjectDer(String asn1oid) {
        Intrinsics.checkNotNullParameter(asn1oid, "<this>");
        // Reading X509Util.INSTANCE forces that class to be initialized before the native method
        // runs; the local itself is not used.
        X509Util util = X509Util.INSTANCE;
        return OBJ_oid2der(asn1oid);
    }

    public static final String asn1oidOf(byte[] objectDer) {
        Intrinsics.checkNotNullParameter(objectDer, "objectDer");
        X509Util util = X509Util.INSTANCE;
        return OBJ_der2oid(objectDer);
    }

    private static final native byte[] OBJ_oid2der(String oid);

    private static final native String OBJ_der2oid(byte[] objectDer);
}
