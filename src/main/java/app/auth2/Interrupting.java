package app.auth2;

/** A step of the password recovery: the recovery is being interrupted. There is one such step, {@link #INSTANCE}. */
public final class Interrupting implements AuthState {
    public static final Interrupting INSTANCE = new Interrupting();

    private Interrupting() {
    }

    @Override
    public String toString() {
        return "Interrupting";
    }
}
