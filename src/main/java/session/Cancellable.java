package session;

/**
 * Work that can be stopped. {@link #cancel} stops the work in flight and may be repeated,
 * {@link #isActive} tells whether it is still running, and {@link #close} cancels it and frees
 * everything it holds.
 */
public interface Cancellable extends AutoCloseable {

    void cancel();

    boolean isActive();
}
