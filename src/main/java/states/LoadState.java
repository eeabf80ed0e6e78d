package states;

/**
 * The state of a holder whose task has not run yet: nothing is loaded and nothing failed. It is the
 * first step of the log sending screen.
 */
public final class LoadState implements app.state4.BitmapScaler {
    public static final LoadState INSTANCE = new LoadState();

    private LoadState() {
    }

    @Override
    public String toString() {
        return "LoadState";
    }
}
