package app.detect.state;

/**
 * No connection to the check service could be made, or it was cancelled.
 */
public final class ConnectFailed extends CheckFailure {
    public static final ConnectFailed INSTANCE = new ConnectFailed();

    private ConnectFailed() {
    }

    @Override
    public String getMessage() {
        return "ConnectFailed";
    }

    @Override
    public String toString() {
        return "ConnectFailed";
    }
}
