package auth.state2;

/**
 * The registration step after the flow was stopped because the key label of the issued TLS certificate is missing. One object, {@link #INSTANCE}.
 */
public final class CancelledState implements RegistrationStep {
    public static final CancelledState INSTANCE = new CancelledState();

    private CancelledState() {
    }

    @Override
    public String toString() {
        return "CancelledState";
    }
}
