package app.data;

/**
 * The file handle of a transfer that failed with a retryable error and waits for its retry.
 */
public final class Waiting implements FileHandle {
    public static final Waiting INSTANCE = new Waiting();

    private Waiting() {
    }

    @Override
    public String toString() {
        return "Waiting";
    }
}
