package app.guide.state;

/**
 * The substep of decrypting a document: what the decryption waits for.
 */
public interface DecryptSubstep {
}
