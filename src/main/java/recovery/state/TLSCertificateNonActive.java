package recovery.state;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The TLS certificate is no longer active, so the identification cannot go on with it;
 * {@link #identificationRecoveryAvailable} tells whether the user may recover it.
 */
public final class TLSCertificateNonActive implements IdentificationStep {
    public final boolean identificationRecoveryAvailable;

    public TLSCertificateNonActive(boolean identificationRecoveryAvailable) {
        this.identificationRecoveryAvailable = identificationRecoveryAvailable;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TLSCertificateNonActive
                && ((TLSCertificateNonActive) other).identificationRecoveryAvailable == identificationRecoveryAvailable;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(identificationRecoveryAvailable);
    }
}
