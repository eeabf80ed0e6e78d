package app.detect.state;

/**
 * No card was in the reader, so the check ended with nothing to read.
 */
public final class Finished extends CheckFailure {
    public static final Finished INSTANCE = new Finished();

    private Finished() {
    }

    @Override
    public String getMessage() {
        return "Finished";
    }

    @Override
    public String toString() {
        return "Finished";
    }
}
