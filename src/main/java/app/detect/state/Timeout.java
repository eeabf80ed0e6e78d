package app.detect.state;

/**
 * The reader did not answer in time.
 */
public final class Timeout extends CheckFailure {
    public static final Timeout INSTANCE = new Timeout();

    private Timeout() {
    }

    @Override
    public String getMessage() {
        return "Timeout";
    }

    @Override
    public String toString() {
        return "Timeout";
    }
}
