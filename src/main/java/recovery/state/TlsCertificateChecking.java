/*
 * One shared step object: the private constructor leaves INSTANCE as the only instance, and
 * equality is the default identity check.
 */
package recovery.state;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The identification is checking the client's TLS certificate.
 */
public final class TlsCertificateChecking implements IdentificationStep {
    public static final TlsCertificateChecking INSTANCE = new TlsCertificateChecking();

    private TlsCertificateChecking() {
    }

    @Override
    public String toString() {
        return "TlsCertificateChecking";
    }
}
