/*
 * Workflow stages stored in a RegistrationSession's listener field as the flow advances.
 */
package app.workflow3;

public enum WorkflowStep {
    CONTRACTOR_SELECTING,
    FILE_SENDING,
    SIGN_DOCUMENT_FLOW,
    RECEIVING_WORKFLOW,
    COMPLETE,
    FINISH;
}
