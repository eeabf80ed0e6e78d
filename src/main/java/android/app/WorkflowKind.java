/*
 * Five workflow kinds: certificate, document and three task variants.
 */
package android.app;

public enum WorkflowKind {
    CERTIFICATE,
    DOCUMENT,
    TASK,
    TASK_DATED,
    TASK_INDEPENDENT
}
