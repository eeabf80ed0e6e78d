/*
 * Declares the three enum constants APPLY_CANDIDATE, READY and FINISHED.
 */
package auth.change;

public enum ApplyStep {
    APPLY_CANDIDATE,
    READY,
    FINISHED
}
