/*
 * Lists four availability states: available, not available, loading and processing.
 */
package app.state3;

public enum AvailabilityState {
    AVAILABLE,
    NOT_AVAILABLE,
    LOADING,
    PROCESSING
}
