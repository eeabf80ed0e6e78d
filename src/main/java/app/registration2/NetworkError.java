package app.registration2;

/**
 * Phone substep shown when registering the client by its phone number failed before the server
 * answered.
 */
public final class NetworkError implements PhoneSubstep {
    public static final NetworkError INSTANCE = new NetworkError();

    private NetworkError() {
    }

    @Override
    public String toString() {
        return "NetworkError";
    }
}
