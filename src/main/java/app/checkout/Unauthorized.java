package app.checkout;

/**
 * No credentials are held. One object, under the names that callers use: {@link #INSTANCE},
 * {@link #DEFAULT_INSTANCE} and {@link #EMPTY_INSTANCE}.
 */
public final class Unauthorized implements AuthStatus, AuthResult {

    public static final Unauthorized INSTANCE = new Unauthorized();
    public static final Unauthorized DEFAULT_INSTANCE = INSTANCE;
    public static final Unauthorized EMPTY_INSTANCE = INSTANCE;

    private Unauthorized() {
    }

    @Override
    public String toString() {
        return "Unauthorized";
    }
}
