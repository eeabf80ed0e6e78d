package authstate;

/** The device runs in an environment where the app may not work, such as an emulator. There is one such event, {@link #INSTANCE}. */
public final class Prohibited implements AuthEvent {
    public static final Prohibited INSTANCE = new Prohibited();

    private Prohibited() {
    }

    @Override
    public String toString() {
        return "Prohibited";
    }
}
