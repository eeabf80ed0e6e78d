/*
 * Three upload phases, declared in order: fetch, re-encode, send.
 */
package app.auth6;

public enum UploadPhase {
    FETCH,
    REENCODING,
    SEND
}
