package auth.state2;

/**
 * The registration step in a workflow state that needs no step on the device: the screen waits. One object, {@link #INSTANCE}.
 */
public final class WaitingState implements RegistrationStep {
    public static final WaitingState INSTANCE = new WaitingState();

    private WaitingState() {
    }

    @Override
    public String toString() {
        return "WaitingState";
    }
}
