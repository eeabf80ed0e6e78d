/*
 * Stages of the token check; TokenCallback sets all of them except INSPECT_TOKEN and COMPLETE.
 */
package app.crypto;

public enum TokenState {
    INSPECT_TOKEN,
    INSPECT_TOKEN_FAILED,
    IMAGE_HASH_CALCULATING,
    READY,
    FAILED,
    COMPLETE
}
