package keystore

/** A long-running operation on the stored keys. */
enum class KeyOperation {
    REMOVE_KEYS
}
