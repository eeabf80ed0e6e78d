/*
 * Four display states; IndicatorView picks what to draw from each state's ordinal.
 */
package app.status;

public enum IndicatorState {
    ACTIVE,
    PROGRESS,
    COMPLETE,
    FAILURE
}
