/*
 * Stages of the decryption and sending subprocess tracked by WorkflowController.
 */
package app.callbacks;

public enum DocumentsWorkflowState {
    FETCH_DOCUMENTS,
    DOWNLOAD_DOCUMENTS,
    CERTIFICATES_FETCHING,
    CERTIFICATES_VERIFICATION,
    DECRYPTING,
    SENDING,
    REJECT_DECRYPTING,
    COMPLETE,
    ERROR
}
