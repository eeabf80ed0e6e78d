package app.document2;

/** At the password step, the user asks to enter the password again: one object, {@link #INSTANCE}. */
public final class ReenterPasswordState implements PasswordInput {

    public static final ReenterPasswordState INSTANCE = new ReenterPasswordState();

    private ReenterPasswordState() {
    }

    @Override
    public String toString() {
        return "ReenterPasswordState";
    }
}
