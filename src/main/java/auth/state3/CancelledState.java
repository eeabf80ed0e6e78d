package auth.state3;

/**
 * The recovery was stopped and the client ended without a result.
 */
public final class CancelledState implements AuthEvent {
    public static final CancelledState INSTANCE = new CancelledState();

    private CancelledState() {
    }

    @Override
    public String toString() {
        return "CancelledState";
    }
}
