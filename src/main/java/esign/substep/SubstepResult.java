package esign.substep;

/**
 * A step of the refusal to sign, reported by the refusal flow and wrapped in a SubstepWrapper.
 */
public interface SubstepResult {
}
