package app.detect.state;

/**
 * The reader answered a command with no data.
 */
public final class EmptyResponse extends CheckFailure {
    public static final EmptyResponse INSTANCE = new EmptyResponse();

    private EmptyResponse() {
    }

    @Override
    public String getMessage() {
        return "EmptyResponse";
    }

    @Override
    public String toString() {
        return "EmptyResponse";
    }
}
