package app.detect.state;

/**
 * The connection to the reader or to the check service was lost.
 */
public final class ConnectionLost extends CheckFailure {
    public static final ConnectionLost INSTANCE = new ConnectionLost();

    private ConnectionLost() {
    }

    @Override
    public String getMessage() {
        return "ConnectionLost";
    }

    @Override
    public String toString() {
        return "ConnectionLost";
    }
}
