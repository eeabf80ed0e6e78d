/*
 * One shared error value for a certificate that the TLS gateway did not register. Its message and
 * its string form are the same fixed name.
 */
package util;

/**
 * The certificate could not be registered on the TLS gateway.
 */
public final class TransportCertificateRegistrationError extends ErrorDetail {
    public static final TransportCertificateRegistrationError INSTANCE = new TransportCertificateRegistrationError();

    /**
     * The constructor is private, so INSTANCE is the value to compare against.
     */
    private TransportCertificateRegistrationError() {
    }

    @Override
    public String getMessage() {
        return "TransportCertificateRegistrationFailed";
    }

    @Override
    public String toString() {
        return "TransportCertificateRegistrationFailed";
    }
}
