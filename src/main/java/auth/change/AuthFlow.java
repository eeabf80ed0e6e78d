package auth.change;

/** The result of the password candidate step: a ready candidate, or none. */
public interface AuthFlow {
}
