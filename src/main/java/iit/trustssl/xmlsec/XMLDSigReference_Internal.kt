/*
 * Holds a reference with a required id, an idExist flag and an array of transform algorithm
 * strings.
 */
package iit.trustssl.xmlsec

public data class XMLDSigReference_Internal(
    val idExist: Boolean,

    val id: String,
    val xpath: String,
    val transformAlgorithms: Array<String>
)
