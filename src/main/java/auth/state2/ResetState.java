package auth.state2;

/**
 * The registration step after the flow was restarted from the wizard. One object, {@link #INSTANCE}.
 */
public final class ResetState implements RegistrationStep {
    public static final ResetState INSTANCE = new ResetState();

    private ResetState() {
    }

    @Override
    public String toString() {
        return "ResetState";
    }
}
