// Stand-in for the native crypto engine: certificate, CRL and request handles are freed.
package standin.engine;

import iit.trustssl.engine.helper.dispatcher.X509DispatcherImplKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(X509DispatcherImplKt.class)
public class ShadowX509DispatcherImplKt {
    @Implementation
    protected static void X509_free(long certificate) {
        Handles.free(certificate);
    }

    @Implementation
    protected static void X509CRL_free(long crl) {
        Handles.free(crl);
    }

    @Implementation
    protected static void X509REQ_free(long request) {
        Handles.free(request);
    }
}
