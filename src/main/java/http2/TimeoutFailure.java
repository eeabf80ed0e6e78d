package http2;

/**
 * The server did not answer in time. There is one such error, {@link #INSTANCE}; {@link #j} is the name under which some
 * callers reach it.
 */
public final class TimeoutFailure extends NetworkError {
    public static final TimeoutFailure INSTANCE = new TimeoutFailure();
    public static final TimeoutFailure j = INSTANCE;

    private TimeoutFailure() {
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
