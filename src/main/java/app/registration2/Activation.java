/*
 * Wraps an ActivationSubstep as a Step; equality and hash both come from the substep alone, so
 * Activation(x) equals Activation(y) exactly when x equals y.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;

public final class Activation implements Step {
    public final ActivationSubstep substep;

    public Activation(ActivationSubstep activationSubstep) {
        this.substep = activationSubstep;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Activation) {
            if (Intrinsics.areEqual(this.substep, ((Activation) obj).substep)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Throws NullPointerException when substep is null.
        return this.substep.hashCode();
    }

    public String toString() {
        return "Activation(substep=" + this.substep + ")";
    }
}
