/*
 * Adds CAdES-BES signing to CADES: each extension passes data or a file path, plus native
 * certificate and private-key handles, to a JNI function and returns the signature bytes it
 * produces.
 */
package iit.trustssl.cades

// JNI
private external fun CADES_createCAdES_BESForData(data: ByteArray, detached: Boolean, signerCert: Long, signerPrivateKey: Long) : ByteArray

fun CADES.createCAdES_BES(data: ByteArray, detached: Boolean = false, signerCert: Long, signerPrivateKey: Long) : ByteArray {
    return CADES_createCAdES_BESForData(data, detached, signerCert, signerPrivateKey)
}

private external fun CADES_createDetachedCAdES_BESForFile(filepath: String, signerCert: Long, signerPrivateKey: Long) : ByteArray

/**
 * Unlike the data form, this one takes no detached flag.
 */
fun CADES.createDetachedCAdES_BES(filePath: String, signerCert: Long, signerPrivateKey: Long) : ByteArray {
    return CADES_createDetachedCAdES_BESForFile(filePath, signerCert, signerPrivateKey)
}
