/*
 * Singleton AuthFlow sent when the candidate request ends without success.
 */
package auth.change;

public final class NoCandidate implements AuthFlow {
    public static final NoCandidate INSTANCE = new NoCandidate();
}
