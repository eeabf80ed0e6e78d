package app.detect;

/**
 * The reader did not answer in time.
 */
public final class TimeoutError extends ReaderError {
    public static final TimeoutError INSTANCE = new TimeoutError();

    private TimeoutError() {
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
