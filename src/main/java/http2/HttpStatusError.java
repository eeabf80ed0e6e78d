package http2;

/**
 * The server answered with a status outside 2xx where a body was expected. There is one such
 * error, {@link #INSTANCE}.
 */
public final class HttpStatusError extends NetworkError {
    public static final HttpStatusError INSTANCE = new HttpStatusError();

    private HttpStatusError() {
    }

    @Override
    public String getMessage() {
        return "HttpStatusError";
    }

    @Override
    public String toString() {
        return "HttpStatusError";
    }
}
