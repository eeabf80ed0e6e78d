package android.app;

/**
 * Whom the autoinformer calls: a {@link Phone} by its number, or a {@link Registration} by its
 * session identifier.
 */
public interface Identity {
}
