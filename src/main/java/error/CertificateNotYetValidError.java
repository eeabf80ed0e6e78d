/*
 * A shared AppError value for a certificate whose validity period has not begun; printing it gives
 * only "CertificateNotYetValid", without the class name.
 */
package error;

/**
 * The certificate's validity period has not begun.
 */
public final class CertificateNotYetValidError extends AppError {
    public static final CertificateNotYetValidError INSTANCE = new CertificateNotYetValidError();

    private CertificateNotYetValidError() {
    }

    @Override
    public String getMessage() {
        return "CertificateNotYetValid";
    }

    @Override
    public String toString() {
        return "CertificateNotYetValid";
    }
}
