/*
 * Turns stored transport credentials into an HTTPRequest.Credential. It builds an X509Object from
 * the certificate, then looks up the signing key by its label through the same CryptoProvider. A
 * failure at either step yields null instead of a credential.
 */
package bridge;

import kotlin.jvm.internal.Intrinsics;

import app.file.upload.SecureTransportCredentials;
import crypto.x509.CryptoProvider;
import crypto.x509.X509Object;
import iit.trustssl.connect.http.HTTPRequest;
import iit.trustssl.x509.X509Util_X509Kt;
import keys.PKeyRef;

public abstract class CredentialBuilder {
    public static final HTTPRequest.Credential createCredential(CryptoProvider cryptoProvider, SecureTransportCredentials credential) {
        Intrinsics.checkNotNullParameter(credential, "credential");
        X509Object x509Object = X509Util_X509Kt.createX509(cryptoProvider, credential.certificate);
        if (x509Object == null) {
            return null;
        }
        // This is reached only when the certificate parsed, so a null here means the provider
        // returned no key for that label.
        PKeyRef privateKey = cryptoProvider.getSigningKey(credential.keysLabel);
        if (privateKey == null) {
            return null;
        }
        return new HTTPRequest.Credential(x509Object, privateKey);
    }
}
