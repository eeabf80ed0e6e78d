package auth.state2;

/**
 * The certificate is registered and the registration is being finished.
 */
public final class RegistrationComplete implements CertificateRegistrationState {
    public static final RegistrationComplete INSTANCE = new RegistrationComplete();

    private RegistrationComplete() {
    }

    @Override
    public String toString() {
        return "RegistrationComplete";
    }
}
