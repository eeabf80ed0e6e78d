package app.detect.state;

/**
 * The reader was busy or is no longer there, so the check was interrupted.
 */
public final class Interrupted extends CheckFailure {
    public static final Interrupted INSTANCE = new Interrupted();

    private Interrupted() {
    }

    @Override
    public String getMessage() {
        return "Interrupted";
    }

    @Override
    public String toString() {
        return "Interrupted";
    }
}
