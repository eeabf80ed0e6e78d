// Stand-in for the native crypto engine: the shadows of libx509, libcades and libxmlsec (certificates, CRLs, requests, CMS, CAdES, XML signatures).
package standin.engine;

final class X509Shadows {
    static final Class<?>[] CLASSES = {};

    private X509Shadows() {}
}
