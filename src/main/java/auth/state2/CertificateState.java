package auth.state2;

/**
 * The substep of the certificate request step: {@link Pending}, {@link Waiting}, or
 * {@link CertificateFailure} when the request could not be made.
 */
public interface CertificateState {
}
