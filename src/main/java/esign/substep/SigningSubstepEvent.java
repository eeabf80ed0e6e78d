/*
 * Wraps one signing step as a subprocess event, so it can be held as the last event sent; equality
 * and hash follow only the wrapped step.
 */
package esign.substep;

import signing.SigningSubstep;

/** Carries a step of the signing run as a subprocess event. */
public final class SigningSubstepEvent implements SubstepEvent {
    public final SigningSubstep step;

    /**
     * step must not be null, because equals and hashCode call it directly.
     */
    public SigningSubstepEvent(SigningSubstep step) {
        this.step = step;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SigningSubstepEvent && step.equals(((SigningSubstepEvent) o).step);
    }

    @Override
    public int hashCode() {
        return step.hashCode();
    }

    @Override
    public String toString() {
        return "SigningSubstepEvent(step=" + step + ")";
    }
}
