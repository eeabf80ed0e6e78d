package app.document2;

/** At the password step, the user submits the password entered: one object, {@link #INSTANCE}. */
public final class SubmitPasswordState implements PasswordInput {

    public static final SubmitPasswordState INSTANCE = new SubmitPasswordState();

    private SubmitPasswordState() {
    }

    @Override
    public String toString() {
        return "SubmitPasswordState";
    }
}
