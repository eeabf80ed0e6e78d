/*
 * Converts an ASN.1 object identifier between dotted text and DER bytes through native calls.
 * Reading X509Util.INSTANCE first runs its static initializer, which loads the x509 native
 * library.
 */
package iit.trustssl.x509;

import app.coroutine.ParameterChecks;

public final class Asn1_HelperKt {
    public static final byte[] getObjectDer(String asn1oid) {
        ParameterChecks.checkNotNull("<this>", asn1oid);
        X509Util util = X509Util.INSTANCE;
        return OBJ_oid2der(asn1oid);
    }

    public static final String asn1oidOf(byte[] objectDer) {
        ParameterChecks.checkNotNull("objectDer", objectDer);
        X509Util util = X509Util.INSTANCE;
        return OBJ_der2oid(objectDer);
    }

    private static final native byte[] OBJ_oid2der(String oid);

    private static final native String OBJ_der2oid(byte[] objectDer);
}
