package app.guide.state;

/**
 * The state of loading a guide document: pending, decrypting, ready or finished.
 */
public interface LoadingState {
}
