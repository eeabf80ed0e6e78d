/*
 * Marks which asynchronous step a ListLoader has in flight, through its reloading field.
 */
package app.auth.flow;

public enum RecoveryStep {
    CLOSE_SESSION,
    DECRYPT_PASSWORD,
    OPEN_SESSION;

    private RecoveryStep() {
    }
}
