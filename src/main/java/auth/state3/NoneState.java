package auth.state3;

/**
 * The state before anything has happened: no recovery or authentication is under way.
 */
public final class NoneState implements AuthEvent {
    public static final NoneState INSTANCE = new NoneState();

    private NoneState() {
    }

    @Override
    public String toString() {
        return "NoneState";
    }
}
