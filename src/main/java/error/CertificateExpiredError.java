/*
 * A shared AppError value for a certificate past its validity period.
 */
package error;

/**
 * The certificate's validity period has ended.
 */
public final class CertificateExpiredError extends AppError {
    /**
     * Its stack trace is recorded once, when the class is initialized, not at the point where it
     * is thrown.
     */
    public static final CertificateExpiredError INSTANCE = new CertificateExpiredError();

    private CertificateExpiredError() {
    }

    @Override
    public String getMessage() {
        return "CertificateExpired";
    }

    @Override
    public String toString() {
        return "CertificateExpired";
    }
}
