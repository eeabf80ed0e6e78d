package util;

/**
 * The request met a state it cannot go on from.
 */
public final class UnexpectedStateError extends ValidationError {
    public static final UnexpectedStateError INSTANCE = new UnexpectedStateError();

    private UnexpectedStateError() {
    }

    @Override
    public String getMessage() {
        return "UnexpectedState";
    }

    @Override
    public String toString() {
        return "UnexpectedState";
    }
}
