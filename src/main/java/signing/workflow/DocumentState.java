/*
 * Stages of document loading; DocumentLoadingStep stores them in pending.
 */
package signing.workflow;

public enum DocumentState {
    FILE_CHECKING,
    FILE_SENDING,
    SIGN_DOCUMENT_FLOW,
    RECEIVING_WORKFLOW,
    COMPLETE,
    FINISH;

    DocumentState() {
    }
}
