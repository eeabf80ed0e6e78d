package auth.state2;

/**
 * The substep of receiving the issued certificate: {@link LoadingCertificate} while it is loaded
 * and registered, {@link RegistrationComplete} at the end, or {@link CertificateError}.
 */
public interface CertificateRegistrationState {
}
