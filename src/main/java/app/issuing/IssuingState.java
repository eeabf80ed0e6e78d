/*
 * Stages of certificate re-issuing, ending in COMPLETE or ERROR.
 */
package app.issuing;

public enum IssuingState {
    FETCH_ISSUING_INFO,
    FETCH_CERTIFICATE,
    GENERATE_ISSUING_REQUEST,
    SEND_ISSUING_REQUEST,
    COMPLETE,
    ERROR
}
