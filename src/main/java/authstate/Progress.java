package authstate;

/** The system hash of the device is being calculated. There is one such event, {@link #INSTANCE}. */
public final class Progress implements AuthEvent {
    public static final Progress INSTANCE = new Progress();

    private Progress() {
    }

    @Override
    public String toString() {
        return "Progress";
    }
}
