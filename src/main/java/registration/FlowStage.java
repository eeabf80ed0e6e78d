/*
 * Stages held in WorkflowController.certificates; CallbackHandler sets HANDLE and COMPLETE.
 */
package registration;

public enum FlowStage {
    RECEIVE, HANDLE, EDO_AUTH, COMPLETE, ERROR,
}
