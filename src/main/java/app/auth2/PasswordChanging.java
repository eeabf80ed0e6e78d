package app.auth2;

/** A step of the password recovery: the password is being changed. There is one such step, {@link #INSTANCE}. */
public final class PasswordChanging implements AuthState {
    public static final PasswordChanging INSTANCE = new PasswordChanging();

    private PasswordChanging() {
    }

    @Override
    public String toString() {
        return "PasswordChanging";
    }
}
