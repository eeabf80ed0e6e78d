/*
 * States for wizard buttons; the finish button starts at DISABLE.
 */
package app.wizard;

public enum StepState {
    ACTIVE,
    BLANK,
    CANCELED,
    COMPLETE,
    DISABLE,
    FAILURE,
    PROGRESS
}
