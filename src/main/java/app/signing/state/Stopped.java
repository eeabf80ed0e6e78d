package app.signing.state;

/**
 * The workflow reached a state in which signing stops; the fetch is cancelled.
 */
public final class Stopped implements SigningState {
    public static final Stopped INSTANCE = new Stopped();

    private Stopped() {
    }

    @Override
    public String toString() {
        return "Stopped";
    }
}
