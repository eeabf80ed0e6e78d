package auth.state2;

/**
 * The received certificate could not be processed.
 */
public final class CertificateError implements CertificateRegistrationState {
    public static final CertificateError INSTANCE = new CertificateError();

    private CertificateError() {
    }

    @Override
    public String toString() {
        return "CertificateError";
    }
}
