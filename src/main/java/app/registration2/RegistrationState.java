package app.registration2;

/**
 * Registration substep while the client's registration is being sent.
 */
public final class RegistrationState implements RegistrationSubstep {
    public static final RegistrationState instance = new RegistrationState();

    private RegistrationState() {
    }

    @Override
    public String toString() {
        return "RegistrationState";
    }
}
