/*
 * A shared AppError value for a crypto engine failure during a certificate check; getMessage and
 * toString give the same text.
 */
package error;

/**
 * The crypto engine failed while checking the certificate.
 */
public final class CertificateCryptoError extends AppError {
    public static final CertificateCryptoError INSTANCE = new CertificateCryptoError();

    private CertificateCryptoError() {
    }

    @Override
    public String getMessage() {
        return "CryptoFailed";
    }

    @Override
    public String toString() {
        return "CryptoFailed";
    }
}
