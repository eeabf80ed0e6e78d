/*
 * Nine workflow failure causes; WorkflowFullInfo.error holds one of them or null.
 */
package android.app;

public enum WorkflowError {
    CERTIFICATE_REVOKED,
    DECRYPT_ERROR,
    IDENTIFICATION_REJECT,
    IDENTIFICATION_TIMEOUT,
    IMPOSSIBLE_DECRYPT,
    SCAN_TIMEOUT,
    SIGN_REJECT,
    SIGN_TIMEOUT,
    WORKFLOW_TIMEOUT;

}
