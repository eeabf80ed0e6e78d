/*
 * A throwable Error that carries a function name and a numeric code, exposed to Java as plain
 * fields.
 */
package iit.trustssl.xmlsec

public data class XMLSecError(
    @JvmField val function: String,
    @JvmField val code: Long
) : Error()
