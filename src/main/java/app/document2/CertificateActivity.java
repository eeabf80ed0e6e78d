package app.document2;

/**
 * Group a certificate falls in on the certificate list: still active and qualified, active and
 * unqualified, or no longer active (expired, reissued or revoked).
 */
public enum CertificateActivity {
    ACTIVE_QUALIFIED,
    ACTIVE_UNQUALIFIED,
    NON_ACTIVE
}
