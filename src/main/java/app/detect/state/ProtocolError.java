package app.detect.state;

/**
 * The reader or the passport answered against the protocol.
 */
public final class ProtocolError extends CheckFailure {
    public static final ProtocolError INSTANCE = new ProtocolError();

    private ProtocolError() {
    }

    @Override
    public String getMessage() {
        return "ProtocolError";
    }

    @Override
    public String toString() {
        return "ProtocolError";
    }
}
