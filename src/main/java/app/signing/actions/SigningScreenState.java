package app.signing.actions;

/**
 * What the documents screen shows beside its current signing step: the list state for signing
 * ({@link DocumentsSigning}) or rejecting ({@link DocumentsRejecting}), or the ready animation
 * ({@link ReadyAnimation}).
 */
public interface SigningScreenState {
}
