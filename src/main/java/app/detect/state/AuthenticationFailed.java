package app.detect.state;

/**
 * The passport or the check service refused the access data.
 */
public final class AuthenticationFailed extends CheckFailure {
    public static final AuthenticationFailed INSTANCE = new AuthenticationFailed();

    private AuthenticationFailed() {
    }

    @Override
    public String getMessage() {
        return "AuthenticationFailed";
    }

    @Override
    public String toString() {
        return "AuthenticationFailed";
    }
}
