package auth.state3;

/**
 * The recovery client was reset and waits for a new status.
 */
public final class IdleState implements AuthEvent {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
    }

    @Override
    public String toString() {
        return "IdleState";
    }
}
