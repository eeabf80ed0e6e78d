package util;

/**
 * The server answered with a status that the request does not accept. Below 500 it counts as a
 * client status, from 500 on as a server status.
 */
public final class ResponseStatusError extends ValidationError {
    public final int statusCode;

    public ResponseStatusError(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getMessage() {
        return "ResponseStatus(statusCode=" + statusCode + ")";
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ResponseStatusError && ((ResponseStatusError) other).statusCode == statusCode);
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
