package app.detect;

/**
 * The reader was closed by the app while a session was open.
 */
public final class ReaderClosed extends ReaderError {
    public static final ReaderClosed INSTANCE = new ReaderClosed();

    private ReaderClosed() {
    }

    @Override
    public String getMessage() {
        return "ReaderClosed";
    }

    @Override
    public String toString() {
        return "ReaderClosed";
    }
}
