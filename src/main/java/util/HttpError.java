package util;

/**
 * The server answered with a status that has no more specific error; the status is kept.
 */
public final class HttpError extends ErrorDetail {
    public final int statusCode;

    public HttpError(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getMessage() {
        return "HttpError(statusCode=" + statusCode + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HttpError)) return false;
        return statusCode == ((HttpError) other).statusCode;
    }

    @Override
    public int hashCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
