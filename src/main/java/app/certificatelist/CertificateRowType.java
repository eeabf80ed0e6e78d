/*
 * Lists the kinds of row a certificate list distinguishes.
 */
package app.certificatelist;

public enum CertificateRowType
{
    EMPTY,
    LABEL,
    CERTIFICATE,
    HEADER,
    REISSUE,
    LOADING,
    SPACE;
}
