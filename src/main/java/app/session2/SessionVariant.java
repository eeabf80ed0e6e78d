package app.session2;

/**
 * The kind of session a flow runs with: an {@link EbsSession} with its URL, or
 * {@link NullSession} when there is none.
 */
public interface SessionVariant {
}
