/*
 * Two-constant enum, FIRST and SECOND, carrying no data or behavior.
 */
package app.job;

public enum CandidateState {
    FIRST,
    SECOND
}
