/*
 * Two task states; TaskResultHandler sets READY before completing.
 */
package app.task2;

public enum TaskState {
    INFO,
    READY
}
