package auth.state2;

/**
 * The guides step before the guides have been loaded.
 */
public final class Initializing implements AuthenticationKind {
    public static final Initializing INSTANCE = new Initializing();

    private Initializing() {
    }

    @Override
    public String toString() {
        return "Initializing";
    }
}
