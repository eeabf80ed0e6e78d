package http2;

/**
 * The request was cancelled before it finished. There is one such error, {@link #INSTANCE}; the
 * other fields are the names under which callers reach it.
 */
public final class CancelReason extends NetworkError {
    public static final CancelReason INSTANCE = new CancelReason();
    public static final CancelReason CANCELLED = INSTANCE;
    public static final CancelReason Cancelled = INSTANCE;
    public static final CancelReason ABORTED = INSTANCE;
    public static final CancelReason ERROR = INSTANCE;
    public static final CancelReason MISSING_CREDENTIALS = INSTANCE;
    public static final CancelReason j = INSTANCE;

    private CancelReason() {
    }

    @Override
    public String getMessage() {
        return "Canceled";
    }

    @Override
    public String toString() {
        return "Canceled";
    }
}
