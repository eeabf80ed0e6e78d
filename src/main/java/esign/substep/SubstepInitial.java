package esign.substep;

/** The info of the workflow is being loaded; the event held before any update arrives. */
public final class SubstepInitial implements SubstepEvent {
    public static final SubstepInitial INSTANCE = new SubstepInitial();

    private SubstepInitial() {
    }

    @Override
    public String toString() {
        return "SubstepInitial";
    }
}
