package auth.state3;

/**
 * The recovery waits for the child certificate to be fetched.
 */
public final class AwaitingState implements AuthEvent {
    public static final AwaitingState INSTANCE = new AwaitingState();

    private AwaitingState() {
    }

    @Override
    public String toString() {
        return "AwaitingState";
    }
}
