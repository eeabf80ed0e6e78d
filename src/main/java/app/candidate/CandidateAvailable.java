package app.candidate;

/**
 * The password change flow found a password candidate and applies it as the token password.
 * Stateless, shared through INSTANCE.
 */
public final class CandidateAvailable implements FileRow {
    public static final CandidateAvailable INSTANCE = new CandidateAvailable();

    private CandidateAvailable() {
    }
}
