// Stand-in for the native crypto engine (libx509): parses certificate requests (PKCS#10) from DER or PEM into handles.
package standin.engine;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509Util_X509REQKt;

@Implements(X509Util_X509REQKt.class)
public class ShadowX509Util_X509REQKt {

    @Implementation
    protected static long der2i_X509_REQ(byte[] derBytes) {
        try {
            return Handles.put(new PKCS10CertificationRequest(derBytes));
        } catch (Throwable e) {
            return 0;
        }
    }

    @Implementation
    protected static long pem2i_X509_REQ(byte[] pemBytes) {
        Object object = CertificateSupport.readPem(pemBytes);
        return object instanceof PKCS10CertificationRequest ? Handles.put(object) : 0;
    }
}
