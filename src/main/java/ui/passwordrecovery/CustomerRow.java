package ui.passwordrecovery;

/**
 * What the password recovery screen keeps for its current step (the code input, the candidate
 * input or candidate, the finished-page animation). The view model closes the previous row before
 * it builds the next one.
 */
public interface CustomerRow extends AutoCloseable {
}
