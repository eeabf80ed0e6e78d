package app.identity;

/**
 * The answer to a registration code check: a {@link Code} with the code's bytes, or one of the
 * {@link StateMarker} answers.
 */
public interface IdentityState {
}
