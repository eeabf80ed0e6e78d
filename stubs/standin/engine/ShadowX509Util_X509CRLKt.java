// Stand-in for the native crypto engine (libx509): parses certificate revocation lists from DER or PEM into handles.
package standin.engine;

import org.bouncycastle.cert.X509CRLHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509Util_X509CRLKt;

@Implements(X509Util_X509CRLKt.class)
public class ShadowX509Util_X509CRLKt {

    @Implementation
    protected static long der2i_X509_CRL(byte[] derBytes) {
        try {
            return Handles.put(new X509CRLHolder(derBytes));
        } catch (Throwable e) {
            return 0;
        }
    }

    @Implementation
    protected static long pem2i_X509_CRL(byte[] pemBytes) {
        Object object = CertificateSupport.readPem(pemBytes);
        return object instanceof X509CRLHolder ? Handles.put(object) : 0;
    }
}
