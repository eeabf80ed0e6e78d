package authorization;

/**
 * Requisites step while client information is fetched, before anything can be input.
 */
public final class Idle implements RequisitesRequest {
    public static final Idle INSTANCE = new Idle();

    private Idle() {
    }

    @Override
    public String toString() {
        return "Idle";
    }
}
