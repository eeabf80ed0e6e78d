/*
 * Three task stages: fetching task info, processing and error.
 */
package app.task2;

public enum TaskStage {
    FETCH_TASK_INFO,
    PROCESSING,
    ERROR
}
