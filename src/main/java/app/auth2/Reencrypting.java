package app.auth2;

/** A step of the password recovery: the key data is being re-encrypted under the new password. There is one such step, {@link #INSTANCE}. */
public final class Reencrypting implements AuthState {
    public static final Reencrypting INSTANCE = new Reencrypting();

    private Reencrypting() {
    }

    @Override
    public String toString() {
        return "Reencrypting";
    }
}
