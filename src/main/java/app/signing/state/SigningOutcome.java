package app.signing.state;

/**
 * A command of the user to the signing flow, such as rejecting the signing.
 */
public interface SigningOutcome {
}
