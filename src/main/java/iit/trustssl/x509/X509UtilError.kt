/*
 * A closed set of failures, throwable as Error, so a when over them can be exhaustive.
 */
package iit.trustssl.x509

public sealed class X509UtilError : Error() {
    public data object OperationFailed : X509UtilError()
    public data object InvalidParameters : X509UtilError()
    public data object CertificateRevoked : X509UtilError()
    public data object CertificateNotYetValid : X509UtilError()
    public data object CertificateExpired : X509UtilError()
    public data object UnverifiedCMS : X509UtilError()
    /**
     * The only case that carries data: a numeric code, a depth and an optional description.
     */
    public data class UnverifiedCertificate(val code: Int, val depth: Int, val description: String?) : X509UtilError()
}
