/*
 * Wraps a TextInputModel as a SupportState value that equals another IdentificationState exactly
 * when the two models are equal, and prints that model in its text form.
 */
package O8;

import app.selection.TextInputModel;
import kotlin.jvm.internal.Intrinsics;

public final class IdentificationState implements SupportState {
    public final TextInputModel model;

    public IdentificationState(TextInputModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof IdentificationState) {
            TextInputModel model = ((IdentificationState) other).model;
            if (Intrinsics.areEqual(this.model, model)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // Equal models give equal hashes, but a null model throws NullPointerException here even
        // though equals accepts a null model.
        return model.hashCode();
    }

    @Override
    public final String toString() {
        return "Identification(model=" + model + ")";
    }
}
