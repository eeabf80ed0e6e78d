/*
 * Stages of a TLS certificate reissue, ending in ERROR on failure.
 */
package app.tls.certificate;

public enum CertificateStage {
    SUBJECT,
    CREATE,
    ISSUE,
    ERROR
}
