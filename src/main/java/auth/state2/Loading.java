package auth.state2;

/**
 * The identification step while its data is loaded.
 */
public final class Loading implements IdentificationStepState {
    public static final Loading INSTANCE = new Loading();

    private Loading() {
    }

    @Override
    public String toString() {
        return "Loading";
    }
}
