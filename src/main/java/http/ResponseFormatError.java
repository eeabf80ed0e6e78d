/*
 * A single shared network error for unparseable responses; getMessage and toString give the same
 * fixed text.
 */
package http;

/**
 * The server's response could not be parsed.
 */
public final class ResponseFormatError extends http2.NetworkError {
    public static final ResponseFormatError INSTANCE = new ResponseFormatError();

    /**
     * Private, so callers use INSTANCE.
     */
    private ResponseFormatError() {
    }

    @Override
    public String getMessage() {
        return "InvalidDataFormat";
    }

    @Override
    public String toString() {
        return "InvalidDataFormat";
    }
}
