package app.registration2;

/**
 * Step shown while the flow restarts and no session has begun yet.
 */
public final class IdleStep implements Step {
    public static final IdleStep INSTANCE = new IdleStep();

    private IdleStep() {
    }

    @Override
    public String toString() {
        return "IdleStep";
    }
}
