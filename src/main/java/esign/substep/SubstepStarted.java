package esign.substep;

/** The documents for the refusal to sign are being requested. */
public final class SubstepStarted implements SubstepResult {
    public static final SubstepStarted INSTANCE = new SubstepStarted();

    private SubstepStarted() {
    }

    @Override
    public String toString() {
        return "SubstepStarted";
    }
}
