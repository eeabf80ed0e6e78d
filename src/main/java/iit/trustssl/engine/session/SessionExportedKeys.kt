/*
 * Byte-array key material grouped into one value.
 */
package iit.trustssl.engine.session

data class SessionExportedKeys (
    val masterKey: ByteArray,
    val privateKey: ByteArray,
    val twinKeySeed: ByteArray,
    val secretKeySalt: ByteArray
)
