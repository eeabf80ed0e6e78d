/*
 * Two phases of a fetch; ReviewDescriptionTask reports only in WAIT.
 */
package app.task2;

public enum FetchPhase {
    FETCH,
    WAIT
}
