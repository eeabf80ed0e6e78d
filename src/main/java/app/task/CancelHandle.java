package app.task;

/**
 * Handle of a task whose result may come later: once closed, the result is no longer wanted and
 * is dropped when it arrives.
 */
public final class CancelHandle implements AutoCloseable {
    public boolean closed;

    @Override
    public final void close() {
        this.closed = true;
    }
}
