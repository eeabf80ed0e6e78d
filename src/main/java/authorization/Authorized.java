package authorization;

/**
 * Requisites step once the login was sent and the authorization is under way.
 */
public final class Authorized implements RequisitesRequest {
    public static final Authorized INSTANCE = new Authorized();

    private Authorized() {
    }

    @Override
    public String toString() {
        return "Authorized";
    }
}
