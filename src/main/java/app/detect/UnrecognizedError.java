package app.detect;

/**
 * The reader found something it does not recognise.
 */
public final class UnrecognizedError extends ReaderError {
    public static final UnrecognizedError INSTANCE = new UnrecognizedError();

    private UnrecognizedError() {
    }

    @Override
    public String getMessage() {
        return "Unrecognized";
    }

    @Override
    public String toString() {
        return "Unrecognized";
    }
}
