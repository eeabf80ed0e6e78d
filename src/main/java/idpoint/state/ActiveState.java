package idpoint.state;

/**
 * The TLS certificate of the identification is active.
 */
public final class ActiveState implements IdpointState {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public String toString() {
        return "Active";
    }
}
