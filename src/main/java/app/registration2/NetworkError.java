package app.registration2;

/**
 * Registration substep shown when registering the client by its phone number failed before the
 * server answered.
 */
public final class NetworkError implements RegistrationSubstep {
    public static final NetworkError INSTANCE = new NetworkError();

    private NetworkError() {
    }

    @Override
    public String toString() {
        return "NetworkError";
    }
}
