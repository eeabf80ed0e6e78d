/*
 * Stages of a registration sync; SyncStepAction sets REQUESTS_GENERATING and COMPLETE.
 */
package registration;

public enum SyncState {
    INFO_FETCHING,
    REQUESTS_GENERATING,
    REQUESTS_SENDING,
    COMPLETE
}
