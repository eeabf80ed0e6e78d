/*
 * Two stages of a FetchSession: INFO while fetching, READY when done.
 */
package app.state;

public enum WorkflowStage {
    INFO,
    READY
}
