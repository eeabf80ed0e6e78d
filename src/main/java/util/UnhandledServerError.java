package util;

/**
 * The server gave an answer that no branch handles.
 */
public final class UnhandledServerError extends ErrorDetail {
    public static final UnhandledServerError INSTANCE = new UnhandledServerError();

    private UnhandledServerError() {
    }

    @Override
    public String getMessage() {
        return "UnhandledServer";
    }

    @Override
    public String toString() {
        return "UnhandledServer";
    }
}
