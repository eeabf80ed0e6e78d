package app.step;

/**
 * A result that a certificate request subprocess reports; the controller wraps it in a
 * {@link ResultStep}.
 */
public interface ResultEvent {
}
