package util;

/**
 * The server no longer supports this version of the app (HTTP 406).
 */
public final class NotAcceptableError extends ErrorDetail {
    public static final NotAcceptableError INSTANCE = new NotAcceptableError();

    private NotAcceptableError() {
    }

    @Override
    public String getMessage() {
        return "NotAcceptable";
    }

    @Override
    public String toString() {
        return "NotAcceptable";
    }
}
