package app.registration2;

/**
 * Activation substep shown when the registration server refused or failed a request.
 */
public final class RegistrationError implements ActivationSubstep {
    public static final RegistrationError INSTANCE = new RegistrationError();

    private RegistrationError() {
    }

    @Override
    public String toString() {
        return "RegistrationError";
    }
}
