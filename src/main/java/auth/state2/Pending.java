package auth.state2;

/**
 * The certificate request is being prepared.
 */
public final class Pending implements CertificateState {
    public static final Pending INSTANCE = new Pending();

    private Pending() {
    }

    @Override
    public String toString() {
        return "Pending";
    }
}
