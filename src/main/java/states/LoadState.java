package states;

/**
 * The state of a holder whose task has not run yet: nothing is loaded and nothing failed.
 */
public final class LoadState {
    public static final LoadState INSTANCE = new LoadState();

    private LoadState() {
    }

    @Override
    public String toString() {
        return "LoadState";
    }
}
