package app.registration2;

/**
 * Activation substep while the device's registration code is being checked.
 */
public final class RegistrationChecking implements ActivationSubstep {
    public static final RegistrationChecking INSTANCE = new RegistrationChecking();

    private RegistrationChecking() {
    }

    @Override
    public String toString() {
        return "RegistrationChecking";
    }
}
