/*
 * Wraps a refusal-flow step as a subprocess event; two wrappers are equal, and hash alike, exactly
 * when their results are equal.
 */
package esign.substep;

/** Carries a step of the refusal flow as a subprocess event. */
public final class SubstepWrapper implements SubstepEvent {
    public final SubstepResult result;

    /**
     * result must not be null, because equals and hashCode call it directly.
     */
    public SubstepWrapper(SubstepResult result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubstepWrapper && result.equals(((SubstepWrapper) o).result);
    }

    @Override
    public int hashCode() {
        return result.hashCode();
    }

    @Override
    public String toString() {
        return "SubstepWrapper(result=" + result + ")";
    }
}
