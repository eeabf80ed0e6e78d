package app.dispatch;

/**
 * What the password input screen shows besides the step itself: the view model holds one while
 * its step asks for a password, and null otherwise.
 */
public interface CandidateState {
}
