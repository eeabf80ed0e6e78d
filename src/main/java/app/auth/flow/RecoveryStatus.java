/*
 * Progress of a password recovery: running, or ended in failure.
 */
package app.auth.flow;

public enum RecoveryStatus {
   PROCESS,
   FAILURE;
}
