package auth.state2;

/**
 * The issued certificate is being loaded and registered.
 */
public final class LoadingCertificate implements CertificateRegistrationState {
    public static final LoadingCertificate INSTANCE = new LoadingCertificate();

    private LoadingCertificate() {
    }

    @Override
    public String toString() {
        return "LoadingCertificate";
    }
}
