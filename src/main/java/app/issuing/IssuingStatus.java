/*
 * Stages of PassportReader issuing; replies set GENERATE_ISSUING_REQUESTS, COMPLETE or ERROR.
 */
package app.issuing;

public enum IssuingStatus {
    FETCH_ISSUING_INFO,
    GENERATE_ISSUING_REQUESTS,
    SEND_ISSUING_REQUESTS,
    COMPLETE,
    ERROR,
}
