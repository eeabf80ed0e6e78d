/*
 * Enumerates the three possible outcomes of an identification request attempt.
 */
package idpoint.state;

public enum IdentificationRequestState {
    REQUEST_SENDED,
    IDENTIFICATION_UNAVAILABLE,
    FAILURE
}
