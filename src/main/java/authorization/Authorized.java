package authorization;

/**
 * EDO authorization progress once the login request is under way.
 */
public final class Authorized {
    public static final Authorized INSTANCE = new Authorized();

    private Authorized() {
    }

    @Override
    public String toString() {
        return "Authorized";
    }
}
