/*
 * SubprocessSession stages: INFO once the flow starts, READY when an unlabelled chain arrives.
 */
package app.issuing;

public enum LoadState {
    INFO,
    READY,
}
