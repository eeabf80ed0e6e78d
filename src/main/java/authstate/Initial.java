package authstate;

/** The environment check has not run yet. There is one such event, {@link #INSTANCE}. */
public final class Initial implements AuthEvent {
    public static final Initial INSTANCE = new Initial();

    private Initial() {
    }

    @Override
    public String toString() {
        return "Initial";
    }
}
