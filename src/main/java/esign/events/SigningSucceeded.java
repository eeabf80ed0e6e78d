package esign.events;

/**
 * Told to the signing listener when the certificate is verified and signing starts.
 */
public final class SigningSucceeded {
    public static final SigningSucceeded INSTANCE = new SigningSucceeded();

    private SigningSucceeded() {
    }

    @Override
    public String toString() {
        return "SigningSucceeded";
    }
}
