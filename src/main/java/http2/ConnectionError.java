package http2;

/**
 * The connection to the server could not be made, or it broke off before the response came. There
 * is one such error, {@link #INSTANCE}.
 */
public final class ConnectionError extends NetworkError {
    public static final ConnectionError INSTANCE = new ConnectionError();

    private ConnectionError() {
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
