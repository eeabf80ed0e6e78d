package auth.state3;

/**
 * Recovery event: the TLS certificate could not be received or processed.
 */
public final class TlsCertificateFailure implements AuthEvent {
    public static final TlsCertificateFailure INSTANCE = new TlsCertificateFailure();

    private TlsCertificateFailure() {
    }

    @Override
    public String toString() {
        return "TlsCertificateFailure";
    }
}
