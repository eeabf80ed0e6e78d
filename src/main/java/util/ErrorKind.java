package util;

/**
 * The server answered with an error status that the request expects, such as HTTP 400 or 404;
 * callers treat it as a known outcome, and it has no error code of its own.
 */
public final class ErrorKind extends ErrorDetail {
    public static final ErrorKind INSTANCE = new ErrorKind();
    public static final ErrorKind instance = INSTANCE;
    public static final ErrorKind EXPECTED = INSTANCE;

    private ErrorKind() {
    }

    @Override
    public String getMessage() {
        return "ErrorKind";
    }

    @Override
    public String toString() {
        return "ErrorKind";
    }
}
