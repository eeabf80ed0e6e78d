// Stand-in for the native crypto engine (libx509): parses certificates from DER or PEM into handles, compares them.
package standin.engine;

import java.util.Arrays;

import org.bouncycastle.cert.X509CertificateHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509Util_X509Kt;

@Implements(X509Util_X509Kt.class)
public class ShadowX509Util_X509Kt {

    @Implementation
    protected static long der2i_X509(byte[] derBytes) {
        try {
            return Handles.put(new X509CertificateHolder(derBytes));
        } catch (Throwable e) {
            return 0;
        }
    }

    @Implementation
    protected static long pem2i_X509(byte[] pemBytes) {
        Object object = CertificateSupport.readPem(pemBytes);
        return object instanceof X509CertificateHolder ? Handles.put(object) : 0;
    }

    @Implementation
    protected static int X509_cmp(long first, long second) {
        X509CertificateHolder a = Handles.get(first, X509CertificateHolder.class);
        X509CertificateHolder b = Handles.get(second, X509CertificateHolder.class);
        if (a == null || b == null) {
            return a == b ? 0 : -1;
        }
        try {
            return Integer.signum(Arrays.compare(a.getEncoded(), b.getEncoded()));
        } catch (java.io.IOException e) {
            return -1;
        }
    }
}
