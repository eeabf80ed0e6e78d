package http2;

/**
 * The secure connection could not be set up, or the server's certificate could not be verified. There is one such error, {@link #INSTANCE}; {@link #j} is the name under which some
 * callers reach it.
 */
public final class TlsFailure extends NetworkError {
    public static final TlsFailure INSTANCE = new TlsFailure();
    public static final TlsFailure j = INSTANCE;

    private TlsFailure() {
    }

    @Override
    public String getMessage() {
        return "SecureConnectionFailed";
    }

    @Override
    public String toString() {
        return "SecureConnectionFailed";
    }
}
