/*
 * Throwable error that carries a function name, a domain and a numeric code.
 */
package iit.trustssl.engine

data class SSLError(
    @JvmField val function: String,
    @JvmField val domain: String,
    @JvmField val code: Long
) : Error()
