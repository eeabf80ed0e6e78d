package app.registration2;

/**
 * First activation substep, before any phone number has been sent.
 */
public final class InitialSubstep implements ActivationSubstep {
    public static final InitialSubstep INSTANCE = new InitialSubstep();

    private InitialSubstep() {
    }

    @Override
    public String toString() {
        return "InitialSubstep";
    }
}
