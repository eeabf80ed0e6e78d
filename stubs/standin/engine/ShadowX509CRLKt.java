// Stand-in for the native crypto engine (libx509): the authority key identifier of a parsed revocation list.
package standin.engine;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.cert.X509CRLHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.x509.X509CRLKt;

@Implements(X509CRLKt.class)
public class ShadowX509CRLKt {

    @Implementation
    protected static byte[] X509_CRL_get_ext_authority_keyid(long crl) {
        X509CRLHolder list = Handles.get(crl, X509CRLHolder.class);
        AuthorityKeyIdentifier id = list == null || list.getExtensions() == null ? null
                : AuthorityKeyIdentifier.fromExtensions(list.getExtensions());
        return id == null ? null : id.getKeyIdentifier();
    }
}
