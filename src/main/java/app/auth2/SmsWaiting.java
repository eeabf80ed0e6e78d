package app.auth2;

/** A step of the password recovery: the recovery waits for the SMS with the recovery code. There is one such step, {@link #INSTANCE}. */
public final class SmsWaiting implements AuthState {
    public static final SmsWaiting INSTANCE = new SmsWaiting();

    private SmsWaiting() {
    }

    @Override
    public String toString() {
        return "SmsWaiting";
    }
}
