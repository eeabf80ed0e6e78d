package app.signing.state;

/**
 * Signing has not started, or waits while the workflow's info is requested.
 */
public final class Idle implements SigningState {
    public static final Idle INSTANCE = new Idle();

    private Idle() {
    }

    @Override
    public String toString() {
        return "Idle";
    }
}
