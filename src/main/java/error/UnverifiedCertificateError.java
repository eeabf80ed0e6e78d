/*
 * A shared AppError value for a certificate chain that could not be verified; equality is
 * identity, so callers compare against INSTANCE.
 */
package error;

/**
 * The certificate chain could not be verified.
 */
public final class UnverifiedCertificateError extends AppError {
    public static final UnverifiedCertificateError INSTANCE = new UnverifiedCertificateError();

    private UnverifiedCertificateError() {
    }

    @Override
    public String getMessage() {
        return "UnverifiedCertificate";
    }

    @Override
    public String toString() {
        return "UnverifiedCertificate";
    }
}
