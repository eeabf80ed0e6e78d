package app.detect;

/**
 * The reader has no card in it.
 */
public final class NoCardError extends ReaderError {
    public static final NoCardError INSTANCE = new NoCardError();

    private NoCardError() {
    }

    @Override
    public String getMessage() {
        return "NoCard";
    }

    @Override
    public String toString() {
        return "NoCard";
    }
}
