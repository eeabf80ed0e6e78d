package http2;

/**
 * The server's response or its body could not be read as HTTP. There is one such error, {@link #INSTANCE}; {@link #j} is the name under which some
 * callers reach it.
 */
public final class InvalidResponse extends NetworkError {
    public static final InvalidResponse INSTANCE = new InvalidResponse();
    public static final InvalidResponse j = INSTANCE;

    private InvalidResponse() {
    }

    @Override
    public String getMessage() {
        return "InvalidResponse";
    }

    @Override
    public String toString() {
        return "InvalidResponse";
    }
}
