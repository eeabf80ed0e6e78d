package iit.trustssl.engine.engine

import iit.trustssl.engine.helper.String_UrlEncodedKt.toURLEncoding

// Native calls; each takes the engine's native pointer as its first argument.
private external fun Engine_cmdCloseToken(engine: Long, slot: Int)

private external fun Engine_cmdFinal(engine: Long)

private external fun Engine_cmdGetKeyHandle(engine: Long, handle: Long, isPrivate: Boolean): Long

private external fun Engine_cmdInit(engine: Long)

/**
 * The two loaders back the cmdLoadKeyPair overloads, which are told apart by a String label or a
 * Long handle.
 */
private external fun Engine_cmdLoadKeyPairByHandle(engine: Long, slot: Int, handle: Long): Long

private external fun Engine_cmdLoadKeyPairByLabel(engine: Long, slot: Int, privateKeyLabel: String): Long

/**
 * Gets the URL-encoded PIN from cmdOpenToken, never the raw one.
 */
private external fun Engine_cmdOpenToken(engine: Long, slot: Int, pin: String)

@JvmName("cmdCloseToken")
fun Engine.cmdCloseToken(slot: Int) {
    Engine_cmdCloseToken(engine, slot)
}

@JvmName("cmdFinal")
fun Engine.cmdFinal() {
    Engine_cmdFinal(engine)
}

/**
 * With isPrivate omitted, false is passed to the native call.
 */
@JvmName("cmdGetKeyHandle")
fun Engine.cmdGetKeyHandle(handle: Long, isPrivate: Boolean = false) = Engine_cmdGetKeyHandle(engine, handle, isPrivate)

@JvmName("cmdInit")
fun Engine.cmdInit() {
    Engine_cmdInit(engine)
}

/**
 * Loads the key pair of the given slot by its private key label.
 */
@JvmName("cmdLoadKeyPair")
fun Engine.cmdLoadKeyPair(slot: Int, privateKeyLabel: String) =
    Engine_cmdLoadKeyPairByLabel(engine, slot, privateKeyLabel)

/**
 * Loads the key pair of the given slot by its key handle.
 */
@JvmName("cmdLoadKeyPair")
fun Engine.cmdLoadKeyPair(slot: Int, handle: Long) =
    Engine_cmdLoadKeyPairByHandle(engine, slot, handle)

/**
 * Opens the token in the given slot; the PIN is passed on URL-encoded.
 */
@JvmName("cmdOpenToken")
fun Engine.cmdOpenToken(slot: Int, pin: String) {
    // Encoding happens here, so callers must pass the raw PIN; an already encoded PIN would be
    // encoded twice.
    val pinEncode = toURLEncoding(pin)
    Engine_cmdOpenToken(engine, slot, pinEncode)
}
