package app.certerrors

import crl.cache.ProcessError

/** The certificate's validity period has ended. */
object ExpiredCertificate : ProcessError() {
    override val message: String
        get() = "The certificate has expired"
}

/** The certificate's validity period has not begun yet. */
object NotYetValidCertificate : ProcessError() {
    override val message: String
        get() = "The certificate is not valid yet"
}

/** No chain could be built for the certificate, or the certificate was revoked. */
object InvalidCertificate : ProcessError() {
    override val message: String
        get() = "The certificate is invalid"
}

/** The verification itself failed for another reason. */
object VerificationFailed : ProcessError() {
    override val message: String
        get() = "The certificate could not be verified"
}
