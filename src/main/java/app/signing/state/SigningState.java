package app.signing.state;

/**
 * The state of signing documents: decrypting, review, signing, external, ready or finished.
 */
public interface SigningState {
}
