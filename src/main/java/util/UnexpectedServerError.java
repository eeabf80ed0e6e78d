/*
 * One shared error value for an unexpected server failure. getMessage and toString give the same
 * fixed text.
 */
package util;

/**
 * The server failed in an unexpected way.
 */
public final class UnexpectedServerError extends ErrorDetail {
    public static final UnexpectedServerError INSTANCE = new UnexpectedServerError();

    private UnexpectedServerError() {
    }

    @Override
    public String getMessage() {
        return "UnexpectedServer";
    }

    @Override
    public String toString() {
        return "UnexpectedServer";
    }
}
