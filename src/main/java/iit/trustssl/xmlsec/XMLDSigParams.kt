package iit.trustssl.xmlsec

import crypto.x509.SignatureAlgorithm

/**
 * Only id has a default; references compares by contents in data-class equality.
 */
public data class XMLDSigParams(
    val id: String? = null,

    val canonicalizationMethodURI: String,
    val algorithm: SignatureAlgorithm,

    val references: List<XMLDSigReference>
)
