package errors;

/**
 * The certificate or its key info could not be read.
 */
public final class CertificateFailedError extends FlowError {
    public static final CertificateFailedError INSTANCE = new CertificateFailedError();

    private CertificateFailedError() {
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
