/*
 * Holds a step phase: a view-setting callback, a step index and a forceOpen flag. Equality and
 * hashing use all three fields.
 */
package wizardsteps;

import app.anim.ConstraintUtils;
import app.hash.StringUtils;
import request.Callback;

public final class StepPhase implements PhaseValue {
    public final Callback viewSetter;
    public final int index;
    public final boolean forceOpen;

    public StepPhase(Callback callback, int i, boolean z) {
        this.viewSetter = callback;
        this.index = i;
        this.forceOpen = z;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof StepPhase)) {
                return false;
            }
            StepPhase stepPhase = (StepPhase) obj;
            // viewSetter is dereferenced without a null check, so it must not be null.
            if (!this.viewSetter.equals(stepPhase.viewSetter) || this.index != stepPhase.index || this.forceOpen != stepPhase.forceOpen) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int i = this.viewSetter.hashCode() * 31;
        // Starts from viewSetter.hashCode() * 31, then folds in the index and then the forceOpen
        // flag using the shared helpers.
        return StringUtils.combineWithBoolean(ConstraintUtils.hashCombine(this.index, i, 31), 31, this.forceOpen);
    }

    public final String toString() {
        // The printed hint is a fixed literal, not a field.
        return "StepPhase(viewSetter=" + this.viewSetter + ", index=" + this.index + ", forceOpen=" + this.forceOpen + ", hint=null)";
    }
}
