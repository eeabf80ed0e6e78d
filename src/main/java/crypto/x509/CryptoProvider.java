package crypto.x509;

import keys.PKeyRef;

import app.preview2.PreviewSource;

/**
 * Supplies signing keys looked up by string, the certificate store, and the inherited dispatcher.
 */
public interface CryptoProvider extends X509DispatcherProvider {
    PKeyRef getSigningKey(String str);

    PreviewSource getCertificateStore();

    /** Opens a crypto session (the certificate store's session), or null: the name the request manager calls. */
    default PreviewSource openSession() {
        return getCertificateStore();
    }
}
