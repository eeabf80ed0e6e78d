package esign.events;

/**
 * Told to the signing listener when the signing certificate could not be verified.
 */
public final class SigningFailed {
    public static final SigningFailed INSTANCE = new SigningFailed();

    private SigningFailed() {
    }

    @Override
    public String toString() {
        return "SigningFailed";
    }
}
