package util;

/**
 * The server answered with a response that the request does not expect.
 */
public final class UnexpectedResponseError extends ValidationError {
    public static final UnexpectedResponseError INSTANCE = new UnexpectedResponseError();

    private UnexpectedResponseError() {
    }

    @Override
    public String getMessage() {
        return "UnexpectedResponse";
    }

    @Override
    public String toString() {
        return "UnexpectedResponse";
    }
}
