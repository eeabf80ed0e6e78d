/*
 * Stages of PasswordCandidateFlow's candidate work; a null state there means idle.
 */
package auth.change;

public enum CandidateState {
    READ,
    NEEDS_CHANGE,
    CANDIDATE,
    REMEMBER
}
