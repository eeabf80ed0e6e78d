/*
 * Signature algorithm together with its two GOST parameter byte arrays.
 */
package iit.trustssl.engine.session

import crypto.x509.SignatureAlgorithm

data class SessionKeyInfo(
    val algorithm: SignatureAlgorithm,
    val gost3411Parameters: ByteArray,
    val gost3410Parameters: ByteArray
)
