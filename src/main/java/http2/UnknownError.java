package http2;

/**
 * The request failed in a way that no other network error describes. There is one such error,
 * {@link #INSTANCE}.
 */
public final class UnknownError extends NetworkError {
    public static final UnknownError INSTANCE = new UnknownError();

    private UnknownError() {
    }

    @Override
    public String getMessage() {
        return "Unknown";
    }

    @Override
    public String toString() {
        return "Unknown";
    }
}
