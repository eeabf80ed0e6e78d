// Stand-in for the native crypto engine: the shadows of libx509, libcades and libxmlsec (certificates, CRLs, requests, CMS, CAdES, XML signatures).
package standin.engine;

final class X509Shadows {
    static final Class<?>[] CLASSES = {
        ShadowX509Util_X509Kt.class, ShadowX509Util_X509CRLKt.class, ShadowX509Util_X509REQKt.class, ShadowX509Kt.class,
        ShadowX509REQKt.class, ShadowX509CRLKt.class, ShadowAsn1_HelperKt.class, ShadowX509Util_CertificateKt.class,
        ShadowX509Util_CMSKt.class, ShadowCADES_SignKt.class, ShadowXMLSec_DSigKt.class,
    };

    private X509Shadows() {}
}
