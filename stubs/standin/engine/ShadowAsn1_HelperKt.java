// Stand-in for the native crypto engine (libx509): an object identifier's DER encoding.
package standin.engine;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.Asn1_HelperKt;

@Implements(Asn1_HelperKt.class)
public class ShadowAsn1_HelperKt {

    /** The whole encoding (tag, length, contents), or null for a string that is no OID. */
    @Implementation
    protected static byte[] OBJ_oid2der(String oid) {
        try {
            return new ASN1ObjectIdentifier(oid).getEncoded();
        } catch (Throwable e) {
            return null;
        }
    }
}
