package util;

/**
 * The server rejected the request as malformed (HTTP 400).
 */
public final class BadRequestError extends ErrorDetail {
    public static final BadRequestError INSTANCE = new BadRequestError();

    private BadRequestError() {
    }

    @Override
    public String getMessage() {
        return "BadRequest";
    }

    @Override
    public String toString() {
        return "BadRequest";
    }
}
