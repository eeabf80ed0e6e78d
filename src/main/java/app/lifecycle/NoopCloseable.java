package app.lifecycle;

/**
 * A handle with nothing to release, returned where no registration was made, so callers can close
 * the result either way.
 */
public final class NoopCloseable implements AutoCloseable {
    @Override
    public void close() {
    }
}
