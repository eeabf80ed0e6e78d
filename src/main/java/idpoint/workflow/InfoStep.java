/*
 * Stages of the info sub-flow; IdpointWorkflow sets INFO and FINISHED.
 */
package idpoint.workflow;

public enum InfoStep {
    INFO,
    DELETING,
    FINISHED
}
