package http;

/**
 * The connection to the server could not be made.
 */
public final class ConnectionFailedError extends http2.NetworkError {
    public static final ConnectionFailedError INSTANCE = new ConnectionFailedError();

    private ConnectionFailedError() {
    }

    @Override
    public String getMessage() {
        return "ConnectionFailed";
    }

    @Override
    public String toString() {
        return "ConnectionFailed";
    }
}
