package http;

/**
 * The secure connection to the server could not be made.
 */
public final class SecureConnectionError extends http2.NetworkError {
    public static final SecureConnectionError INSTANCE = new SecureConnectionError();

    private SecureConnectionError() {
    }

    @Override
    public String getMessage() {
        return "SecureConnectionNotEstablished";
    }

    @Override
    public String toString() {
        return "SecureConnectionNotEstablished";
    }
}
