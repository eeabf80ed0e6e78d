package idpoint.state;

/** The result of generating keys and the certificate request. */
public interface GenerationResult {
}
