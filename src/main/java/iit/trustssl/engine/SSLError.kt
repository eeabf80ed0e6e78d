package iit.trustssl.engine

/**
 * Extends Error rather than Exception, so handlers catching Exception do not catch it.
 */
data class SSLError(
    val function: String,
    val domain: String,
    val code: Long
) : Error()
