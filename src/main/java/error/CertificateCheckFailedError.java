/*
 * A shared AppError value for a certificate that could not be processed, reached through INSTANCE
 * because the constructor is private.
 */
package error;

/**
 * The certificate could not be processed.
 */
public final class CertificateCheckFailedError extends AppError {
    public static final CertificateCheckFailedError INSTANCE = new CertificateCheckFailedError();

    private CertificateCheckFailedError() {
    }

    @Override
    public String getMessage() {
        return "CertificateFailed";
    }

    @Override
    public String toString() {
        return "CertificateFailed";
    }
}
