// Stand-in for the native crypto engine (libx509): the fields of a parsed certificate request, in the engine's forms.
package standin.engine;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509REQKt;

@Implements(X509REQKt.class)
public class ShadowX509REQKt {

    private static PKCS10CertificationRequest req(long req) {
        return Handles.get(req, PKCS10CertificationRequest.class);
    }

    @Implementation
    protected static int X509_REQ_get_version(long req) {
        PKCS10CertificationRequest request = req(req);
        return request == null ? -1 : request.toASN1Structure().getCertificationRequestInfo().getVersion().intValueExact();
    }

    @Implementation
    protected static String X509_REQ_get_signatureAlgorithm(long req) {
        PKCS10CertificationRequest request = req(req);
        return request == null ? null : request.getSignatureAlgorithm().getAlgorithm().getId();
    }

    @Implementation
    protected static String[] X509_REQ_get_subjectName(long req) {
        PKCS10CertificationRequest request = req(req);
        return request == null ? null : CertificateSupport.name(request.getSubject());
    }

    @Implementation
    protected static byte[] X509_REQ_get_publicKeyValue(long req) {
        PKCS10CertificationRequest request = req(req);
        return request == null ? null : request.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    }

    @Implementation
    protected static String X509_REQ_get_key_usage(long req) {
        PKCS10CertificationRequest request = req(req);
        return request == null ? null : CertificateSupport.keyUsage(request.getRequestedExtensions());
    }

    @Implementation
    protected static String X509_REQ_get_ext_key_usage(long req) {
        PKCS10CertificationRequest request = req(req);
        return request == null ? null : CertificateSupport.extendedKeyUsage(request.getRequestedExtensions());
    }
}
