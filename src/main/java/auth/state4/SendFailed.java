package auth.state4;

/**
 * Passport token could not be sent; the authentication restarts.
 */
public final class SendFailed implements AuthStatus {
    public static final SendFailed INSTANCE = new SendFailed();

    private SendFailed() {
    }

    @Override
    public String toString() {
        return "SendFailed";
    }
}
