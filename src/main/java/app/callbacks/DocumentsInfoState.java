/*
 * Phases of the decryption handler's info load: INFO while loading, READY once done.
 */
package app.callbacks;

public enum DocumentsInfoState {
    INFO,
    READY
}
