/*
 * A shared, stateless flow error for a crypto session that is not open, reported as
 * "SessionClosed".
 */
package errors;

/**
 * The crypto session is not open.
 */
public final class SessionClosedError extends FlowError {
    /**
     * The only instance, since the constructor is private.
     */
    public static final SessionClosedError INSTANCE = new SessionClosedError();

    private SessionClosedError() {
    }

    @Override
    public String getMessage() {
        return "SessionClosed";
    }

    @Override
    public String toString() {
        return "SessionClosed";
    }
}
