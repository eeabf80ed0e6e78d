package iit.trustssl.xmlsec

/**
 * Extends Error, not Exception, so catch (e: Exception) will not catch it.
 */
public data class XMLSecError(
    val function: String,
    val code: Long
) : Error()
