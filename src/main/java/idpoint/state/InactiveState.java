package idpoint.state;

/**
 * The state of the TLS certificate could not be fetched; the identification goes on as if it
 * were active.
 */
public final class InactiveState implements IdpointState {
    public static final InactiveState INSTANCE = new InactiveState();

    private InactiveState() {
    }

    @Override
    public String toString() {
        return "Inactive";
    }
}
