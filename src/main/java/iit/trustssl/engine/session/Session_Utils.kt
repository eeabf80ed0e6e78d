/*
 * Wraps the native digest, random, sign and verify calls that work on the session handle. Hashing
 * runs DigestInit, then the updates the collector makes, then DigestFinal. Signing and verifying
 * first hash the data this way, then pass the digest with a key handle from
 * engine.cmdGetKeyHandle.
 */
package iit.trustssl.engine.session

import crypto.x509.KeyPair
import keys.PKeyRef
import request.CardBinder
import iit.trustssl.engine.engine.cmdGetKeyHandle

private external fun Session_DigestInit(session: Long)
private external fun Session_DigestUpdate(session: Long, data: ByteArray, size: Int)
private external fun Session_DigestFinal(session: Long): ByteArray
private external fun Session_GenerateRandom(session: Long, size: Int): ByteArray
private external fun Session_SignHash(session: Long, hash: ByteArray, key: Long): ByteArray
private external fun Session_VerifyHashSignature(session: Long, hash: ByteArray, signature: ByteArray, publicKey: Long): Boolean

/**
 * A null size hashes the whole array; otherwise only the first size bytes are fed.
 */
fun Session.updateDigest(bytes: ByteArray, size: Int?) {
    Session_DigestUpdate(session, bytes, size ?: bytes.size)
}

/**
 * The collector gets the update function and may call it any number of times before the digest is
 * finalised.
 */
fun Session.calculateHash(dataCollector: ((ByteArray, Int?) -> Unit) -> Unit): ByteArray {
    Session_DigestInit(session)
    try {
        // The collectors take the update as the app's CardBinder.
        dataCollector(CardBinder { bytes, size -> updateDigest(bytes as ByteArray, size as Int?) } as (ByteArray, Int?) -> Unit)
    } catch (e: Throwable) {
        // Закрываем начатую операцию хэширования перед повторным выбросом
        Session_DigestFinal(session)
        // The final result is discarded here, so the caller sees only the original exception.
        throw e
    }
    return Session_DigestFinal(session)
}

fun Session.createHashedDataSignature(data: ByteArray, pkey: KeyPair): ByteArray {
    // pkey must be a PKeyRef, or the cast throws ClassCastException before any native call.
    val key = engine.cmdGetKeyHandle((pkey as PKeyRef).handle)
    return Session_SignHash(session, calculateHash { update -> update(data, null) }, key)
}

fun Session.generateRandom(size: Int): ByteArray {
    return Session_GenerateRandom(session, size)
}

fun Session.verifyHashedDataSignature(data: ByteArray, signature: ByteArray, pkey: KeyPair): Boolean {
    // Same lookup as for signing, but with true as the second argument.
    val key = engine.cmdGetKeyHandle((pkey as PKeyRef).handle, true)
    return Session_VerifyHashSignature(session, calculateHash { update -> update(data, null) }, signature, key)
}
