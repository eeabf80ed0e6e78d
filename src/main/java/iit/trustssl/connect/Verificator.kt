package iit.trustssl.connect

import request.Callback
import security.x509.X509Handle

/** Server certificate verification
 * @property verificator Function for verification of the server certificate. */
data class Verificator(val verificator: Callback) {
    /** Call [verificator] to verify a certificate.
     * @param x509Handle Handle of the Crypto X509 object.
     * @return 1 if the certificate is accepted, 0 otherwise. */
    fun verify(x509Handle: Long) : Int {
        // The wrapper is closed when the block ends, even if verificator throws.
        X509_retain(x509Handle)
        val certificate = X509Handle(x509Handle)
        return certificate.use {
            // A result from verificator that is not a Boolean throws ClassCastException.
            if (verificator(X509Handle(x509Handle)) as Boolean) 1 else 0
        }
    }
}
