package esign.substep;

/** The workflow is in a state with no active substep. */
public final class SubstepNone implements SubstepEvent {
    public static final SubstepNone INSTANCE = new SubstepNone();

    private SubstepNone() {
    }

    @Override
    public String toString() {
        return "SubstepNone";
    }
}
