/*
 * Keeps key pairs in a native session and moves private keys in and out of it as wrapped blobs. On
 * export, a fresh symmetric protection key wraps the private key, and a key built from the PIN and
 * a salt wraps that protection key. Both wrapping keys are first diversified with one shared
 * random seed through Session_deriveTwinKey. The four byte arrays travel together in
 * SessionExportedKeys, and import, re-export and PIN change rebuild the same chain from them.
 * Returned key pairs come from loading a native handle through engine.cmdLoadKeyPair and
 * registering it with dispatcher.assignPKey.
 */
package iit.trustssl.engine.session

import crypto.x509.KeyPair
import keys.PKeyRef
import iit.trustssl.engine.engine.TrustSSLEngine
import iit.trustssl.engine.engine.cmdGetKeyHandle
import iit.trustssl.engine.engine.cmdLoadKeyPair

/**
 * Returns masterKey (the protection key wrapped under the PIN-derived twin), privateKey (the key
 * behind keyHandle wrapped under the protection key's twin), the 8-byte seed and the 32-byte salt.
 * unwrapPrivateKeyHandle needs all four together with the same PIN.
 */
fun Session.exportKeys(keyHandle: Long, pin: String): SessionExportedKeys {
    // --- Генерация ключа защиты ---
    TrustSSLEngine.logger.log("Session.generateSymmetricKey: вызов метода для генерации ключа защиты")
    // A new protection key is generated on every call, so each export has its own one.
    val symmetricKeyHandle: Long = Session_generateSymmetricKey(session)
    TrustSSLEngine.logger.log("Session.generateSymmetricKey: завершение метода - ключ защиты сгенерирован")

    // --- Случайная затравка для диверсификации ключей ---
    val twinKeySeed = generateRandom(8)

    // --- Экспорт приватного ключа ---
    val twinKeyHandle: Long = Session_deriveTwinKey(session, symmetricKeyHandle, twinKeySeed)
    // The private key is wrapped by the twin of the protection key, not by the protection key
    // itself, so import must derive the same twin with the same seed.
    val privateKey: ByteArray = Session_wrapKey(
            session,
            keyHandle,
            twinKeyHandle
    )

    // --- Генерация парольного ключа ---
    val secretKeySalt = generateRandom(32)
    TrustSSLEngine.logger.log("Session.generateSecretKey: вызов метода для генерации парольного ключа")
    // The same PIN and salt must give the same secret key again on import, which is why the salt
    // is returned with the blobs.
    val secretKeyHandle: Long = Session_generateSecretKey(session, pin, secretKeySalt)
    TrustSSLEngine.logger.log("Session.generateSecretKey: завершение метода - парольный ключ сгенерирован")

    // --- Генерация парольной диверсии ---
    val twinSecretKeyHandle: Long = Session_deriveTwinKey(session, secretKeyHandle, twinKeySeed)

    // --- Экспорт ключа защиты ---
    val masterKey: ByteArray = Session_wrapKey(session, symmetricKeyHandle, twinSecretKeyHandle)

    return SessionExportedKeys(masterKey, privateKey, twinKeySeed, secretKeySalt)
}

/**
 * Runs the exportKeys chain in reverse. PIN and stored salt give the secret key, and its twin
 * under the stored seed unwraps masterKey into the protection key. That key's twin under the same
 * seed then unwraps the private key into the session under label. Returns the private key handle.
 */
fun Session.unwrapPrivateKeyHandle(
        keys: SessionExportedKeys,
        info: SessionKeyInfo,
        label: String,
        pin: String
): Long {
    TrustSSLEngine.logger.log("Session.generateSecretKey: вызов метода для генерации парольного ключа")
    val secretKeyHandle: Long =
            Session_generateSecretKey(
                    session,
                    pin,
                    keys.secretKeySalt
            )
    TrustSSLEngine.logger.log("Session.generateSecretKey: завершение метода - парольный ключ сгенерирован")
    val twinSecretKeyHandle: Long = Session_deriveTwinKey(session, secretKeyHandle, keys.twinKeySeed)
    val symmetricKeyHandle: Long = Session_unwrapKey(session, keys.masterKey, twinSecretKeyHandle)
    val unwrapperKeySeed = generateRandom(20)
    // Uses keys.twinKeySeed, matching the twin built in exportKeys; unwrapperKeySeed goes only to
    // the unwrap and public-key derivation calls.
    val unwrapperKeyHandle: Long = Session_deriveTwinKey(session, symmetricKeyHandle, keys.twinKeySeed)
    // The algorithm crosses to native code as its enum ordinal, so reordering that enum changes
    // what the native side receives.
    val privateKeyHandle: Long = Session_unwrapPrivateKey(
            session,
            keys.privateKey,
            unwrapperKeyHandle,
            info.algorithm.ordinal,
            unwrapperKeySeed,
            label,
            info.gost3410Parameters,
            info.gost3411Parameters,
            false
    )
    // The derived public key shares the label and parameters of the private key; its handle is not
    // kept, and callers load the pair by the private key handle.
    Session_derivePublicKey(
            session,
            privateKeyHandle,
            info.algorithm.ordinal,
            unwrapperKeySeed,
            label,
            info.gost3410Parameters,
            info.gost3411Parameters,
            false
    )
    return privateKeyHandle
}

fun Session.deleteKeyPair(
        label: String
) {
    Session_deleteKeys(session, label)
}

/**
 * Creates the pair with sensitive set to true and produces no exportable form of it.
 */
fun Session.generateKeyPair(
        info: SessionKeyInfo,
        label: String
): KeyPair {
    TrustSSLEngine.logger.log("Session.generateKeyPair: вызов метода для генерации ключевой пары")
    val keySeed = generateRandom(20)
    val keyHandle: Long = Session_generateKeyPair(
            session,
            info.algorithm.ordinal,
            keySeed,
            label,
            info.gost3410Parameters,
            info.gost3411Parameters,
            true
    )
    TrustSSLEngine.logger.log("Session.generateKeyPair: завершение метода - ключевая пара сгенерирована")
    return dispatcher.assignPKey(engine.cmdLoadKeyPair(slotId, keyHandle))
}

/**
 * Unlike generateKeyPair, passes false for sensitive, then wraps the new private key with
 * exportKeys under the PIN from safePin. Returns the loaded pair together with the blobs that
 * importPrivateKey accepts.
 */
fun Session.generateKeyPairAndExportPrivateKey(
        info: SessionKeyInfo,
        label: String
): Pair<KeyPair, SessionExportedKeys> {
    TrustSSLEngine.logger.log("Session.generateKeyPair: вызов метода для генерации ключевой пары")
    val keySeed = generateRandom(20)
    val keyHandle: Long = Session_generateKeyPair(
            session,
            info.algorithm.ordinal,
            keySeed,
            label,
            info.gost3410Parameters,
            info.gost3411Parameters,
            false
    )
    TrustSSLEngine.logger.log("Session.generateKeyPair: завершение метода - ключевая пара сгенерирована")
    val publicKey = dispatcher.assignPKey(engine.cmdLoadKeyPair(slotId, keyHandle))
    val keys = exportKeys(keyHandle, safePin())
    return Pair(publicKey, keys)
}

/**
 * Looks the pair up by label rather than by handle.
 */
fun Session.getKeyPair(label: String): KeyPair {
    val keyHandle = engine.cmdLoadKeyPair(slotId, label)
    return dispatcher.assignPKey(keyHandle)
}

/**
 * The cast throws ClassCastException for any KeyPair that is not a PKeyRef; the resolved handle is
 * queried for its stored hash parameters.
 */
fun Session.getKeyPairGost3411Parameters(pkey: KeyPair): ByteArray {
    val keyHandle = engine.cmdGetKeyHandle((pkey as PKeyRef).handle, true)
    return Session_getKeyGost3411Parameters(session, keyHandle)
}

/**
 * Unwraps under the current PIN and loads the resulting private key handle as a key pair.
 */
fun Session.importPrivateKey(
        keys: SessionExportedKeys,
        info: SessionKeyInfo,
        label: String
): KeyPair {
    val privateKeyHandle: Long = unwrapPrivateKeyHandle(
            keys,
            info,
            label,
            safePin()
    )
    return dispatcher.assignPKey(engine.cmdLoadKeyPair(slotId, privateKeyHandle))
}

/**
 * Changes only the PIN protecting masterKey: the protection key is unwrapped with the old PIN and
 * rewrapped with newPin, reusing the same salt and seed. Because the protection key itself does
 * not change, the existing privateKey blob and seed stay valid with the returned masterKey.
 */
fun Session.reencryptMasterKey(
        masterKey: ByteArray,
        twinKeySeed: ByteArray,
        secretKeySalt: ByteArray,
        newPin: String
): ByteArray {
    val oldPin = safePin()
    val secretKeyHandle: Long = Session_generateSecretKey(session, oldPin, secretKeySalt)
    val secretKeyTwinHandle = Session_deriveTwinKey(session, secretKeyHandle, twinKeySeed)
    val symmetricKeyHandle: Long = Session_unwrapKey(session, masterKey, secretKeyTwinHandle)
    val newSecretKeyHandle = Session_generateSecretKey(session, newPin, secretKeySalt)
    val newSecretKeyTwinHandle = Session_deriveTwinKey(session, newSecretKeyHandle, twinKeySeed)
    return Session_wrapKey(session, symmetricKeyHandle, newSecretKeyTwinHandle)
}

/**
 * Unlike reencryptMasterKey, goes through exportKeys, which makes a new protection key, seed and
 * salt, so every field of the returned SessionExportedKeys is new.
 */
fun Session.reexportPrivateKey(
        keys: SessionExportedKeys,
        info: SessionKeyInfo,
        label: String,
        newPin: String
): SessionExportedKeys {
    val privateKeyHandle: Long = unwrapPrivateKeyHandle(
            keys,
            info,
            label,
            safePin()
    )
    return exportKeys(privateKeyHandle, newPin)
}

/**
 * The native sensitive flag is the inverse of exportable, so the default false stores the private
 * key as sensitive.
 */
fun Session.saveKeyPair(
        encodedPrivateKey: ByteArray,
        encodedPublicKey: ByteArray,
        label: String,
        info: SessionKeyInfo,
        exportable: Boolean = false
): KeyPair {
    val keySeed = generateRandom(20)
    val keyHandle = Session_insertKeyPair(
            session,
            encodedPrivateKey,
            encodedPublicKey,
            keySeed,
            label,
            info.algorithm.ordinal,
            info.gost3410Parameters,
            info.gost3411Parameters,
            !exportable
    )
    return dispatcher.assignPKey(
            engine.cmdLoadKeyPair(slotId, keyHandle)
    )
}

/**
 * Native entry points take the raw session value; returned Long values are native key handles
 * within that session.
 */
private external fun Session_generateKeyPair(
        session: Long,
        algo: Int,
        keySeed: ByteArray,
        label: String,
        gost3410Parameters: ByteArray,
        gost3411Parameters: ByteArray,
        sensitive: Boolean
): Long
private external fun Session_generateSecretKey(
        session: Long,
        pin: String,
        salt: ByteArray
): Long
private external fun Session_generateSymmetricKey(session: Long): Long
private external fun Session_deleteKeys(
        session: Long,
        label: String
)
private external fun Session_derivePublicKey(
        session: Long,
        privateKey: Long,
        algo: Int,
        keySeed: ByteArray,
        label: String,
        gost3410Parameters: ByteArray,
        gost3411Parameters: ByteArray,
        sensitive: Boolean
): Long
/**
 * exportKeys and the unwrap paths rely on the same key and seed always giving the same twin.
 */
private external fun Session_deriveTwinKey(session: Long, key: Long, keySeed: ByteArray): Long
private external fun Session_getKeyGost3411Parameters(session: Long, key: Long): ByteArray
private external fun Session_unwrapKey(
        session: Long,
        key: ByteArray,
        unwrapperKey: Long
): Long
private external fun Session_wrapKey(session: Long, key: Long, unwrapperKey: Long): ByteArray
private external fun Session_unwrapPrivateKey(
        session: Long,
        key: ByteArray,
        unwrapperKey: Long,
        algo: Int,
        keySeed: ByteArray,
        label: String,
        gost3410Parameters: ByteArray,
        gost3411Parameters: ByteArray,
        sensitive: Boolean
): Long
private external fun Session_insertKeyPair(
        session: Long,
        encodedPrivateKey: ByteArray,
        encodedPublicKey: ByteArray,
        keySeed: ByteArray,
        label: String,
        algo: Int,
        gost3410Parameters: ByteArray,
        gost3411Parameters: ByteArray,
        sensitive: Boolean
): Long
