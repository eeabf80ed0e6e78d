/*
 * Immutable value holder for a single ReadyAnimationModel. Equality, hash code and text form all
 * derive from that one model, so two instances wrapping equal models are interchangeable.
 */
package window;

import app.coroutine.Intrinsics;
import app.selection.ReadyAnimationModel;
import app.task.status.DimensionUtils;

public final class ReadyAnimation implements DimensionUtils {
    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ReadyAnimation) {
            ReadyAnimationModel other = ((ReadyAnimation) o).model;
            if (Intrinsics.areEqual(this.model, other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Dereferences the model directly, so an instance built with a null model throws
        // NullPointerException here, while toString still prints "model=null".
        return this.model.hashCode();
    }

    @Override
    public final String toString() {
        return "ReadyAnimation(model=" + this.model + ")";
    }
}
