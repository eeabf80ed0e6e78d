/*
 * Holds a raw list of steps. Equality, the hash and the string form are all taken from that list.
 */
package wizardsteps;

import java.util.ArrayList;

import app.anim.ConstraintUtils;

public final class StepsPhase implements PhaseValue {
    public final ArrayList steps;

    public StepsPhase(ArrayList arrayList) {
        this.steps = arrayList;
    }

    public final boolean equals(Object obj) {
        // There is no identity shortcut: two instances are equal when the other is a StepsPhase
        // whose list is equal. A null list would throw.
        if (obj instanceof StepsPhase) {
            return this.steps.equals(((StepsPhase) obj).steps);
        }
        return false;
    }

    public final int hashCode() {
        return this.steps.hashCode();
    }

    public final String toString() {
        return ConstraintUtils.appendListAndGet(new StringBuilder("Steps(steps="), this.steps, ")");
    }
}
