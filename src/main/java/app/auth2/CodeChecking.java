package app.auth2;

/** A step of the password recovery: the SMS code is being checked. There is one such step, {@link #INSTANCE}. */
public final class CodeChecking implements AuthState {
    public static final CodeChecking INSTANCE = new CodeChecking();

    private CodeChecking() {
    }

    @Override
    public String toString() {
        return "CodeChecking";
    }
}
