/*
 * The private constructor leaves INSTANCE as the one object made here, and its message and its
 * text are both the fixed name AccessDenied.
 */
package app.detect;

/**
 * The reader refused access to the card.
 */
public final class AccessDeniedError extends ReaderError {
    public static final AccessDeniedError INSTANCE = new AccessDeniedError();

    private AccessDeniedError() {
    }

    @Override
    public String getMessage() {
        return "AccessDenied";
    }

    @Override
    public String toString() {
        return "AccessDenied";
    }
}
