package O8;

import app.selection.LockedButtonModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a locked-button model; equality compares only that model.
 */
public final class GuidesAcceptingState implements SupportState {
    public final LockedButtonModel model;

    public GuidesAcceptingState(LockedButtonModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof GuidesAcceptingState) {
            LockedButtonModel model = ((GuidesAcceptingState) other).model;
            if (Intrinsics.areEqual(this.model, model)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // The hash reads only model.isLocked, so states whose models differ but share isLocked
        // collide. A null model throws NullPointerException here.
        return Boolean.hashCode(model.isLocked);
    }

    @Override
    public final String toString() {
        return "GuidesAccepting(model=" + model + ")";
    }
}
