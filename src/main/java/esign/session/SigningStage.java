/*
 * Stages of a SigningSession; the callbacks in this package set them as each request finishes.
 */
package esign.session;

public enum SigningStage {
    FETCH_TASK_INFO,
    FETCH_DOCUMENTS,
    VIEW_DOCUMENTS,
    DOWNLOAD_DOCUMENTS,
    CERTIFICATE_FETCHING,
    CERTIFICATE_VERIFICATION,
    SIGNING_AND_SENDING,
    VELRILOR,
    REJECT_DOCUMENTS,
    COMPLETE,
    ERROR
}
