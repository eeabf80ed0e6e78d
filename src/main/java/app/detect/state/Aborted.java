package app.detect.state;

/**
 * The reader did not recognise what it found, and the check was given up.
 */
public final class Aborted extends CheckFailure {
    public static final Aborted INSTANCE = new Aborted();

    private Aborted() {
    }

    @Override
    public String getMessage() {
        return "Aborted";
    }

    @Override
    public String toString() {
        return "Aborted";
    }
}
