package app.auth2;

/** A step of the password recovery: the recovery has been interrupted. There is one such step, {@link #INSTANCE}. */
public final class RecoveryInterrupted implements AuthState {
    public static final RecoveryInterrupted INSTANCE = new RecoveryInterrupted();

    private RecoveryInterrupted() {
    }

    @Override
    public String toString() {
        return "RecoveryInterrupted";
    }
}
