package auth.state2;

/**
 * The registration step while the device's TLS certificate request is being prepared; the state session is stopped. One object, {@link #INSTANCE}.
 */
public final class PendingState implements RegistrationStep {
    public static final PendingState INSTANCE = new PendingState();

    private PendingState() {
    }

    @Override
    public String toString() {
        return "PendingState";
    }
}
