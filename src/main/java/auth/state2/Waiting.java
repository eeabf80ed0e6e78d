package auth.state2;

/**
 * The certificate request was sent and its answer is awaited.
 */
public final class Waiting implements CertificateState {
    public static final Waiting INSTANCE = new Waiting();

    private Waiting() {
    }

    @Override
    public String toString() {
        return "Waiting";
    }
}
