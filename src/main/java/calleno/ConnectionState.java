/*
 * Session phases that CallenoConnection steps through, ending in COMPLETE.
 */
package calleno;

public enum ConnectionState {
    INITIALIZE,
    IDENTIFICATION,
    WAIT_TRANSCIEVE,
    HANDLE_TRANSCIEVE,
    COMPLETE
}
