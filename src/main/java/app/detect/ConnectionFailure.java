package app.detect;

/**
 * The connection to the passport's NFC tag could not be made, or did not hold after connecting.
 */
public final class ConnectionFailure extends ReaderError {
    public static final ConnectionFailure INSTANCE = new ConnectionFailure();

    private ConnectionFailure() {
    }

    @Override
    public String getMessage() {
        return "ConnectionFailure";
    }

    @Override
    public String toString() {
        return "ConnectionFailure";
    }
}
