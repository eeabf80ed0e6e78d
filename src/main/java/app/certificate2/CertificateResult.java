package app.certificate2;

/**
 * How a certificate request ended: CertificateSuccess with the new state, CertificateRequestFailed
 * with the failure info, or OrganizationSendFailed when the client's organization data could not be
 * sent.
 */
public interface CertificateResult {
}
