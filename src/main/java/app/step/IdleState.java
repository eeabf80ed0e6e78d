package app.step;

/**
 * Nothing has happened yet; the controller starts with this event.
 */
public final class IdleState implements BravaRioStep {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
    }

    @Override
    public String toString() {
        return "IdleState";
    }
}
