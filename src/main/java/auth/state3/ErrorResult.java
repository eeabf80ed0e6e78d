package auth.state3;

/**
 * A step failed; the listener receives this in place of a result.
 */
public final class ErrorResult implements AuthEvent {
    public static final ErrorResult INSTANCE = new ErrorResult();

    private ErrorResult() {
    }

    @Override
    public String toString() {
        return "ErrorResult";
    }
}
