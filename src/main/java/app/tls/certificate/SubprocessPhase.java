/*
 * The two phases of a variant 0 session: gathering info, then ready to complete.
 */
package app.tls.certificate;

public enum SubprocessPhase {
    INFO,
    READY
}
