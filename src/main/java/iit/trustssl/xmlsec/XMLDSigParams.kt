/*
 * Bundles the settings for one signature; @JvmField exposes each one to Java as a plain field.
 */
package iit.trustssl.xmlsec

import crypto.x509.SignatureAlgorithm

public data class XMLDSigParams(
    @JvmField val id: String? = null,

    @JvmField val canonicalizationMethodURI: String,
    @JvmField val algorithm: SignatureAlgorithm,

    @JvmField val references: List<XMLDSigReference>
)
