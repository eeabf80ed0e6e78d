package app.session;

/**
 * Work that runs until it finishes or is cancelled: isActive tells whether it still runs, cancel
 * stops it, and close releases what it holds.
 */
public interface Cancellable extends AutoCloseable {
    boolean isActive();

    void cancel();
}
