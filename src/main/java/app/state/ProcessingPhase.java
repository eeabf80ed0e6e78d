/*
 * Three phases: fetching task info, processing, and error.
 */
package app.state;

public enum ProcessingPhase {
    FETCH_TASK_INFO,
    PROCESSING,
    ERROR
}
