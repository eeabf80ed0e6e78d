/*
 * Pairs one key string with one value string; equality compares both.
 */
package iit.trustssl.x509

public data class X509NameNode(
    val key: String,
    val value: String
)
